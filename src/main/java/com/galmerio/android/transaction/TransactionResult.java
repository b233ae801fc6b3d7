/*
 * Gson target holding markets under "market" and stores under "store". Each sits in a wrapper
 * object whose own "list" key carries the items. Callers therefore reach the items as
 * getMarket().getList() or getStore().getList().
 */
package com.galmerio.android.transaction;

import com.cluster.demo.RegionItem1;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.StoreItem3;

public class TransactionResult implements Serializable {
    @Expose
    @SerializedName("market")
    private Market market;
    @Expose
    @SerializedName("store")
    private Store store;

    public Market getMarket() {
        return market;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    /**
     * Either wrapper or its list may be null when the key is missing, so both levels need a null
     * check.
     */
    public static class Store {
        /**
         * (店铺列表
         */
        @Expose
        @SerializedName("list")
        private List<StoreItem3> list;

        public List<StoreItem3> getList() {
            return list;
        }
    }

    public static class Market {
        /**
         * (市场列表
         */
        @Expose
        @SerializedName("list")
        private List<RegionItem1> list;

        public List<RegionItem1> getList() {
            return list;
        }
    }
}
