/*
 * Gson-bound result holding the integer read from the JSON key isExist, which Gson leaves at 0
 * when absent.
 */
package com.galmerio.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayPwdResult implements Serializable {

    @SerializedName("isExist")
    @Expose
    private int isExist;

    public int getIsExist() {
        return isExist;
    }
}
