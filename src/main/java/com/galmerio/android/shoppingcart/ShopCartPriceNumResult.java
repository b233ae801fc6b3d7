/*
 * Holds the cart's totals from the server; the JSON key count is read into num, and both values
 * stay 0 when their keys are missing.
 */
package com.galmerio.android.shoppingcart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopCartPriceNumResult implements Serializable {

    @Expose
    @SerializedName("count")
    private long num;
    @Expose
    @SerializedName("totalPrice")
    private long totalPrice;

    public long getNum() {
        return num;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public ShopCartPriceNumResult() {
    }

}
