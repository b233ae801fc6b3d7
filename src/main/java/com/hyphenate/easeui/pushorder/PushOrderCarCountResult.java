/*
 * Gson model for a response that carries a count and a total price, read only through getters.
 */
package com.hyphenate.easeui.pushorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushOrderCarCountResult implements Serializable {
    @Expose
    @SerializedName("num")
    private long num;
    @Expose
    @SerializedName("totalPrice")
    private long totalPrice;

    public long getTotalPrice() {
        return totalPrice;
    }

    public long getNum() {
        return num;
    }
}
