/*
 * Gson model whose only field, aliurl, is read from the JSON key of the same name.
 */
package com.galmerio.android.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Zhifubao implements Serializable{

    @Expose
    @SerializedName("aliurl")
    public String aliurl;
}
