/*
 * Gson model of the reply after an order is confirmed: a long total price and the order ids as one
 * string from the JSON key "orderIds".
 */
package com.galmerio.android.confirm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmOrderSuccessResult implements Serializable {

    @Expose
    @SerializedName("totalPrice")
    private long totalPrice;

    @Expose
    @SerializedName("orderIds")
    private String orderIds;

    public long getTotalPrice() {
        return totalPrice;
    }

    public String getOrderIds() {
        return orderIds;
    }
}
