/*
 * Holds a bill entry's price, type, time, order id and content in static fields, so a single set
 * of values is shared by the whole class rather than held per instance. All of them are read
 * through static getters.
 */
package com.galmerio.android.driverbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillResult implements Serializable {

    @Expose
    @SerializedName("")
    private static double price;

    @Expose
    @SerializedName("")
    private static String type;

    @Expose
    @SerializedName("")
    private static long time;

    @Expose
    @SerializedName("")
    private static long orderId;

    @Expose
    @SerializedName("")
    private static String content;

    public static double getPrice() {
        return price;
    }

    public static String getType() {
        return type;
    }

    public static long getTime() {
        return time;
    }

    public static long getOrderId() {
        return orderId;
    }

    public static String getContent() {
        return content;
    }

}
