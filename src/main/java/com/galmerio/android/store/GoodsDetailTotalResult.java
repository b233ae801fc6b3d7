/*
 * Gson maps a goods-detail response into three parts: the goods record, its list of specifications
 * and a lowest price. GoodsInfo and GoodsSpec are nested Serializable records filled from the JSON
 * keys named in @SerializedName. Each spec carries its own id, current price and specification
 * text. Only good and speList can be replaced after parsing; every other field is set by Gson and
 * read through getters.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情页的总结果对象
 */
public class GoodsDetailTotalResult implements Serializable {
    @Expose
    @SerializedName("good")
    private GoodsInfo good;
    @Expose
    @SerializedName("speList")
    private List<GoodsSpec> speList;
    /**
     * Stored exactly as sent; no code here computes it from the nowPrice values in speList, so the
     * two are only as consistent as the response makes them.
     */
    @Expose
    @SerializedName("leastPrice")
    private long leastPrice;

    public GoodsInfo getGood() {
        return good;
    }

    public void setGood(GoodsInfo good) {
        this.good = good;
    }

    public List<GoodsSpec> getSpeList() {
        return speList;
    }

    public void setSpeList(List<GoodsSpec> speList) {
        this.speList = speList;
    }

    public long getLeastPrice() {
        return leastPrice;
    }

    /**
     * 商品的信息对象
     */
    public static class GoodsInfo implements Serializable {
        @Expose
        @SerializedName("goodsDesc")
        private String goodsDesc;
        @Expose
        @SerializedName("goodsLevel")
        private int goodsLevel;
        @Expose
        @SerializedName("goodsName")
        private String goodsName;
        /**
         * The JSON key is goodsPhpto, not the field name, so this field is filled only when the
         * response uses that exact spelling.
         */
        @Expose
        @SerializedName("goodsPhpto")
        private String goodsPhoto;
        /**
         * The JSON key id fills goodsId, so the Java name differs from the wire name.
         */
        @Expose
        @SerializedName("id")
        private long goodsId;
        @Expose
        @SerializedName("storeId")
        private long storeId;

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public int getGoodsLevel() {
            return goodsLevel;
        }

        public String getGoodsName() {
            return goodsName;
        }
        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public long getStoreId() {
            return storeId;
        }
    }

    /**
     * 商品的规格对象
     */
    public static class GoodsSpec implements Serializable {
        /**
         * The spec's JSON id lands in specId, so it is distinct from the goods id even though both
         * come from a key named id.
         */
        @Expose
        @SerializedName("id")
        private long specId;
        @Expose
        @SerializedName("nowprice")
        private long nowPrice;
        @Expose
        @SerializedName("specification")
        private String specification;

        public long getSpecId() {
            return specId;
        }

        public long getNowPrice() {
            return nowPrice;
        }

        public String getSpecification() {
            return specification;
        }
    }
}
