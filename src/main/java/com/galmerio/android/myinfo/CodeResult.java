/*
 * Gson-bound result holding the single string read from the JSON key codeUrl, which is null when
 * the key is absent.
 */
package com.galmerio.android.myinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodeResult implements Serializable {

    @SerializedName("codeUrl")
    @Expose
    private String codeUrl;

    public String getCodeUrl() {
        return codeUrl;
    }
}
