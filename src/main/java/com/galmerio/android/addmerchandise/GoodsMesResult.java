/*
 * Gson model for one goods record and its priced specifications. The good object carries
 * description, name, photo, special flag, small type id, store type and type name, and speList
 * lists each specification text with its current price. The nested types have getters only, so
 * Gson fills their fields by reflection and callers read them.
 */
package com.galmerio.android.addmerchandise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GoodsMesResult implements Serializable {
    @Expose
    @SerializedName("good")
    private Goods good;

    @Expose
    @SerializedName("speList")
    private List<Specification> speList;

    public Goods getGood() {
        return good;
    }

    public void setGood(Goods good) {
        this.good = good;
    }

    public List<Specification> getSpeList() {
        return speList;
    }

    public void setSpeList(List<Specification> speList) {
        this.speList = speList;
    }

    public static class Goods{
        @Expose
        @SerializedName("goodsDesc")
        private String goodsDesc;
        @Expose
        @SerializedName("goodsName")
        private String goodsName;
        /**
         * Reads the JSON key "goodsPhpto" as spelled into goodsPhoto.
         */
        @Expose
        @SerializedName("goodsPhpto")
        private String goodsPhoto;
        /**
         * Read from isSpecial as an int, not a boolean.
         */
        @Expose
        @SerializedName("isSpecial")
        private int special;
        @Expose
        @SerializedName("smallTypeid")
        private int smallTypeId;
        @Expose
        @SerializedName("storeType")
        private int storeType;
        @Expose
        @SerializedName("xtypename")
        private String xtypeName;

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public int getSpecial() {
            return special;
        }

        public int getSmallTypeId() {
            return smallTypeId;
        }

        public int getStoreType() {
            return storeType;
        }

        public String getXtypeName() {
            return xtypeName;
        }
    }
    public static class Specification {
        /**
         * nowprice is kept as the raw long the server sends; nothing here scales or formats it.
         */
        @Expose
        @SerializedName("nowprice")
        private long nowPrice;
        @Expose
        @SerializedName("specification")
        private String specification;

        public long getNowPrice() {
            return nowPrice;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
