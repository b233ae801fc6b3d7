/*
 * Gson-mapped response holding a single count read from the JSON key "num", exposed read-only
 * through getNum.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreShopCartResult implements Serializable {
    @Expose
    @SerializedName("num")
    private long num;//购物车商品数量

    public long getNum() {
        return num;
    }
}
