package com.hyphenate.easeui.pushorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for the goods-list response: the store summary plus the goods, each parsed straight
 * into a PushOrderItem row.
 */
public class PushOrderResult implements Serializable{

    @Expose
    @SerializedName("store")
    private Store store;
    @Expose
    @SerializedName("goodslist")
    List<PushOrderItem> result;

    public List<PushOrderItem> getResult() {
        return result;
    }

    public Store getStore() {
        return store;
    }


    /**
     * Store summary from the same response; read only through its getters.
     */
    public static class Store {

        @Expose
        @SerializedName("userId")
        private long userId;
        @Expose
        @SerializedName("storePhoto")
        private String storePhoto;
        @Expose
        @SerializedName("storeName")
        private String storeName;

        public long getUserId() {
            return userId;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
