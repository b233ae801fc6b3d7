/*
 * Gson-bound result whose isEnoughToPay field is filled from the JSON key price, which defaults to
 * 0 when absent.
 */
package com.galmerio.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletResult implements Serializable {

    @SerializedName("price")
    @Expose
    private int isEnoughToPay;

    public int getIsEnoughToPay() {
        return isEnoughToPay;
    }



}
