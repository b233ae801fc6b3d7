/*
 * Gson-mapped holder for the account string read from the JSON key "account", exposed read-only
 * through one getter.
 */
package com.galmerio.android.bind;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindAliWxResult implements Serializable {

    @Expose
    @SerializedName("account")
    private String account;

    public String getAccount() {
        return account;
    }
}
