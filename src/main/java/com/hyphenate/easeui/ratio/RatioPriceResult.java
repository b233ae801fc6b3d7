/*
 * Gson models for the /app/home reply. The store object holds the list of RatioPriceItem rows that
 * RatioPriceFragment shows. ListBean maps a fuller store record, with address, coordinates, level,
 * state and owner, one field per JSON key named in its SerializedName annotation.
 */
package com.hyphenate.easeui.ratio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RatioPriceResult implements Serializable{

    /**
     * Left null when the reply has no store key; showStore checks for that before reading the
     * list.
     */
    @SerializedName("store")
    @Expose
    private StoreBean store;

    public StoreBean getStore() {
        return store;
    }

    public static class StoreBean {

        /**
         * Each entry is parsed straight into a RatioPriceItem, so that class's SerializedName
         * fields decide which keys are read.
         */
        @SerializedName("list")
        @Expose
        private List<RatioPriceItem> list;

        public List<RatioPriceItem> getList() {
            return list;
        }

        /**
         * Replaces the whole list; nothing is copied or checked.
         */
        public void setList(List<RatioPriceItem> list) {
            this.list = list;
        }
    }

    public static class ListBean {

        @SerializedName("createTime")
        @Expose
        private String createTime;
        @SerializedName("goodsPhoto")
        @Expose
        private String goodsPhoto;
        /**
         * Parsed as an int, while RatioPriceItem reads the same id key as a long, so an id of
         * 2147483648 fits there but fails to parse here.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("marketId")
        @Expose
        private int marketId;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("storeAddress")
        @Expose
        private String storeAddress;
        @SerializedName("storeDesc")
        @Expose
        private String storeDesc;
        /**
         * storeLat and storeLng are ints, so Gson rejects a JSON value with a fraction such as
         * 30.5 and throws a JsonSyntaxException.
         */
        @SerializedName("storeLat")
        @Expose
        private int storeLat;
        @SerializedName("storeLevel")
        @Expose
        private int storeLevel;
        @SerializedName("storeLicense")
        @Expose
        private String storeLicense;
        @SerializedName("storeLng")
        @Expose
        private int storeLng;
        @SerializedName("storeLogo")
        @Expose
        private String storeLogo;
        @SerializedName("storeName")
        @Expose
        private String storeName;
        /**
         * Same key that RatioPriceItem maps to url for its thumbnail.
         */
        @SerializedName("storePhoto")
        @Expose
        private String storePhoto;
        @SerializedName("storeSale")
        @Expose
        private String storeSale;
        @SerializedName("storeState")
        @Expose
        private int storeState;
        @SerializedName("storeTag")
        @Expose
        private String storeTag;
        @SerializedName("storeType")
        @Expose
        private int storeType;
        /**
         * Held as a String here, while RatioPriceDialogResult.storeList reads userId as a long.
         */
        @SerializedName("userId")
        @Expose
        private String userId;
        /**
         * Boolean key, read through isValidArgus rather than a get-style getter.
         */
        @SerializedName("validArgus")
        @Expose
        private boolean validArgus;

        /**
         * The getters and setters below only read and write their fields: nothing is validated,
         * and null is accepted for every String field.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMarketId() {
            return marketId;
        }

        public void setMarketId(int marketId) {
            this.marketId = marketId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public String getStoreDesc() {
            return storeDesc;
        }

        public void setStoreDesc(String storeDesc) {
            this.storeDesc = storeDesc;
        }

        public int getStoreLat() {
            return storeLat;
        }

        public void setStoreLat(int storeLat) {
            this.storeLat = storeLat;
        }

        public int getStoreLevel() {
            return storeLevel;
        }

        public void setStoreLevel(int storeLevel) {
            this.storeLevel = storeLevel;
        }

        public String getStoreLicense() {
            return storeLicense;
        }

        public void setStoreLicense(String storeLicense) {
            this.storeLicense = storeLicense;
        }

        public int getStoreLng() {
            return storeLng;
        }

        public void setStoreLng(int storeLng) {
            this.storeLng = storeLng;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

        public void setStorePhoto(String storePhoto) {
            this.storePhoto = storePhoto;
        }

        public String getStoreSale() {
            return storeSale;
        }

        public void setStoreSale(String storeSale) {
            this.storeSale = storeSale;
        }

        public int getStoreState() {
            return storeState;
        }

        public void setStoreState(int storeState) {
            this.storeState = storeState;
        }

        public String getStoreTag() {
            return storeTag;
        }

        public void setStoreTag(String storeTag) {
            this.storeTag = storeTag;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }

        /**
         * Returns the owner id as the string Gson read; it is not converted to a number.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isValidArgus() {
            return validArgus;
        }

        /**
         * Sets the flag directly; no other field depends on it.
         */
        public void setValidArgus(boolean validArgus) {
            this.validArgus = validArgus;
        }
    }
}
