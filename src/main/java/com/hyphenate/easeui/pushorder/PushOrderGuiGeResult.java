/*
 * Gson model for one good together with its list of specification entries, built from JSON by
 * reflection. Only fields marked @Expose and named by @SerializedName are mapped, so each JSON key
 * must match the annotation text exactly, spelling included. The outer class has getters only and
 * is filled by Gson; the nested beans also offer setters.
 */
package com.hyphenate.easeui.pushorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PushOrderGuiGeResult implements Serializable{

    /**
     * The single good these specifications belong to; null when the JSON has no "good" key.
     */
    @Expose
    @SerializedName("good")
    private GoodBean good;
    /**
     * One entry per specification of the good; null when the key is missing, so callers should
     * check before iterating.
     */
    @Expose
    @SerializedName("speList")
    private List<SpeListBean> speList;

    public GoodBean getGood() {
        return good;
    }

    public List<SpeListBean> getSpeList() {
        return speList;
    }

    /**
     * Descriptive fields of the good; ids are long to match the long store and goods ids used
     * elsewhere in this package.
     */
    public static class GoodBean {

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
         * The key is spelled goodsPhpto in the JSON, and PushOrderItem maps the same key, so
         * renaming the annotation breaks both mappings.
         */
        @Expose
        @SerializedName("goodsPhpto")
        private String goodsPhpto;
        /**
         * Likely the value PushOrderItem.getId returns, which the fragment passes to the spec
         * dialog.
         */
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("isSpecial")
        private int isSpecial;
        @Expose
        @SerializedName("smallTypeid")
        private int smallTypeid;
        @Expose
        @SerializedName("state")
        private int state;
        /**
         * Kept as a long, like the storeId request parameter the fragment sends.
         */
        @Expose
        @SerializedName("storeId")
        private long storeId;
        @Expose
        @SerializedName("storeType")
        private int storeType;
        @Expose
        @SerializedName("xtypename")
        private String xtypename;

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public int getGoodsLevel() {
            return goodsLevel;
        }

        public void setGoodsLevel(int goodsLevel) {
            this.goodsLevel = goodsLevel;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPhpto() {
            return goodsPhpto;
        }

        public void setGoodsPhpto(String goodsPhpto) {
            this.goodsPhpto = goodsPhpto;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getIsSpecial() {
            return isSpecial;
        }

        public void setIsSpecial(int isSpecial) {
            this.isSpecial = isSpecial;
        }

        public int getSmallTypeid() {
            return smallTypeid;
        }

        public void setSmallTypeid(int smallTypeid) {
            this.smallTypeid = smallTypeid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public long getStoreId() {
            return storeId;
        }

        public void setStoreId(long storeId) {
            this.storeId = storeId;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }

        public String getXtypename() {
            return xtypename;
        }

        public void setXtypename(String xtypename) {
            this.xtypename = xtypename;
        }
    }

    /**
     * One specification of the good, with prices, stock and sales as plain numbers.
     */
    public static class SpeListBean {

        @Expose
        @SerializedName("addTime")
        private String addTime;
        /**
         * Prices and postage are whole longs; nowprice uses the same key that PushOrderItem shows
         * through doubleFenToYuan.
         */
        @Expose
        @SerializedName("disprice")
        private long disprice;
        @Expose
        @SerializedName("freeState")
        private int freeState;
        /**
         * Links this entry back to the id of GoodBean.
         */
        @Expose
        @SerializedName("goodsId")
        private long goodsId;
        @Expose
        @SerializedName("goodsUnit")
        private String goodsUnit;
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("nowprice")
        private long nowprice;
        /**
         * The two stock fields are kept apart; nothing in this class adds them together.
         */
        @Expose
        @SerializedName("otherStock")
        private int otherStock;
        @Expose
        @SerializedName("postage")
        private long postage;
        @Expose
        @SerializedName("selfStock")
        private int selfStock;
        @Expose
        @SerializedName("sellCount")
        private int sellCount;
        /**
         * Free text naming the specification as sent by the server.
         */
        @Expose
        @SerializedName("specification")
        private String specification;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public long getDisprice() {
            return disprice;
        }

        public void setDisprice(long disprice) {
            this.disprice = disprice;
        }

        public int getFreeState() {
            return freeState;
        }

        public void setFreeState(int freeState) {
            this.freeState = freeState;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsUnit() {
            return goodsUnit;
        }

        public void setGoodsUnit(String goodsUnit) {
            this.goodsUnit = goodsUnit;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getNowprice() {
            return nowprice;
        }

        public void setNowprice(long nowprice) {
            this.nowprice = nowprice;
        }

        public int getOtherStock() {
            return otherStock;
        }

        public void setOtherStock(int otherStock) {
            this.otherStock = otherStock;
        }

        public long getPostage() {
            return postage;
        }

        public void setPostage(long postage) {
            this.postage = postage;
        }

        public int getSelfStock() {
            return selfStock;
        }

        public void setSelfStock(int selfStock) {
            this.selfStock = selfStock;
        }

        public int getSellCount() {
            return sellCount;
        }

        public void setSellCount(int sellCount) {
            this.sellCount = sellCount;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }
    }
}
