/*
 * Gson maps a store's goods response: the key goodslist fills the list of StoreProductItem, and
 * the key store fills a StoreBrief holding the manager's mobile number and user id.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.StoreProductItem;

public class StoreProductResult implements Serializable {
    /**
     * The key goodslist is all lowercase, so this mapping must match the server's spelling exactly
     * or the list stays null.
     */
    @Expose
    @SerializedName("goodslist")
    private List<StoreProductItem> list;
    @Expose
    @SerializedName("store")
    private StoreBrief store;

    public List<StoreProductItem> getList() {
        return list;
    }

    public void setList(List<StoreProductItem> list) {
        this.list = list;
    }

    public StoreBrief getStore() {
        return store;
    }

    public void setStore(StoreBrief store) {
        this.store = store;
    }

    /**
     * Gson fills this from the nested store object; only the two mapped keys are read and any
     * other keys in that object are ignored.
     */
    public static class StoreBrief {
        @Expose
        @SerializedName("managerMobile")
        private String managerMobile;
        @Expose
        @SerializedName("userId")
        private long userId;

        public long getUserId() {
            return userId;
        }

        public String getManagerMobile() {
            return managerMobile;
        }
    }
}
