/*
 * Gson-bound result holding the integer read from the JSON key status, which stays 0 when absent.
 */
package com.galmerio.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZhuanZhuangResult implements Serializable {

    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }



}
