/*
 * Gson model holding a codeUrl string from the JSON key of the same name, read through a single
 * getter.
 */
package com.galmerio.android.collectmoney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColletMoneyResult implements Serializable {

    @Expose
    @SerializedName("codeUrl")
    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
