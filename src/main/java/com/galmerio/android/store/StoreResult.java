/*
 * Gson maps a store response whose single store object fills a StoreInfo record of identity,
 * manager, location, licence, image and status fields. Every StoreInfo field has only a getter, so
 * values come solely from the JSON keys named in @SerializedName. The two status fields are enums
 * that Gson resolves through the @SerializedName value on each constant. getFullAddress is the
 * only derived value, joining four location parts into one string.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreResult implements Serializable {
    @Expose
    @SerializedName("store")
    private StoreInfo store;

    public StoreInfo getStore() {
        return store;
    }

    public void setStore(StoreInfo store) {
        this.store = store;
    }

    public static class StoreInfo {
        @Expose
        @SerializedName("cardBackImg")
        private String cardBackImg;
        @Expose
        @SerializedName("cardHandImg")
        private String cardHandImg;
        @Expose
        @SerializedName("cardHeaderImg")
        private String cardHeaderImg;
        @Expose
        @SerializedName("goodsPhoto")
        private String goodsPhoto;
        /**
         * The JSON key id fills storeId; no field in this class is named id.
         */
        @Expose
        @SerializedName("id")
        private long storeId;
        @Expose
        @SerializedName("managerMobile")
        private String managerMobile;
        @Expose
        @SerializedName("managerName")
        private String managerName;
        @Expose
        @SerializedName("marketId")
        private long marketId;
        @Expose
        @SerializedName("marketName")
        private String marketName;
        @Expose
        @SerializedName("storeAddress")
        private String storeAddress;
        @Expose
        @SerializedName("storeDesc")
        private String storeDesc;
        /**
         * Latitude and longitude stay as text exactly as sent; nothing here parses them, so any
         * number conversion and format check is left to the caller.
         */
        @Expose
        @SerializedName("storeLat")
        private String storeLat;
        @Expose
        @SerializedName("storeLicense")
        private String storeLicense;
        @Expose
        @SerializedName("storeLng")
        private String storeLng;
        @Expose
        @SerializedName("storeLogo")
        private String storeLogo;
        @Expose
        @SerializedName("storeName")
        private String storeName;
        @Expose
        @SerializedName("storePhoto")
        private String storePhoto;
        @Expose
        @SerializedName("storeState")
        private StoreState storeState;
        /**
         * Kept as a plain int with no enum, unlike storeState, so any value the server sends is
         * accepted unchecked.
         */
        @Expose
        @SerializedName("storeType")
        private int storeType;
        @Expose
        @SerializedName("province")
        private String province;
        @Expose
        @SerializedName("district")
        private String district;
        @Expose
        @SerializedName("city")
        private String city;
        /**
         * The lowercase key typename fills the camel-case typeName.
         */
        @Expose
        @SerializedName("typename")
        private String typeName;
        /**
         * The key is spelled tustedStore; it resolves through StoreTustedStoreState, which has no
         * -4 constant, so a -4 here yields null rather than a hidden state.
         */
        @Expose
        @SerializedName("tustedStore")
        private StoreTustedStoreState trustedStoreState;
        @Expose
        @SerializedName("specialQualifications")
        private String specialQualifications;

        public String getSpecialQualifications() {
            return specialQualifications;
        }

        public StoreTustedStoreState getTrustedStoreState() {
            return trustedStoreState;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Plain concatenation with no separators and without storeAddress: province "A", city "B",
         * district "C", marketName "D" gives "ABCD". Any null part is rendered as the text "null",
         * as Java string concatenation does.
         */
        public String getFullAddress() {
            return province + city + district + marketName;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getProvince() {
            return province;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getCardBackImg() {
            return cardBackImg;
        }

        public String getCardHandImg() {
            return cardHandImg;
        }

        public String getCardHeaderImg() {
            return cardHeaderImg;
        }

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public long getStoreId() {
            return storeId;
        }

        public String getManagerMobile() {
            return managerMobile;
        }

        public String getManagerName() {
            return managerName;
        }

        public long getMarketId() {
            return marketId;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreDesc() {
            return storeDesc;
        }

        public String getStoreLat() {
            return storeLat;
        }

        public String getStoreLicense() {
            return storeLicense;
        }

        public String getStoreLng() {
            return storeLng;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

        public StoreState getStoreState() {
            return storeState;
        }

        public int getStoreType() {
            return storeType;
        }
    }
}
