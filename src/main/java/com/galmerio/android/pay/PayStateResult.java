/*
 * Gson-bound result holding the integer read from the JSON key payStatus, which stays 0 when
 * absent.
 */
package com.galmerio.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayStateResult implements Serializable {

    @SerializedName("payStatus")
    @Expose
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
