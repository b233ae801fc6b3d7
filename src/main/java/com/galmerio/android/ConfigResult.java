/*
 * Serializable Gson model holding the single string read from the JSON key "configInfo", exposed
 * only through its getter.
 */
package com.galmerio.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigResult implements Serializable {

    @Expose
    @SerializedName("configInfo")
    private String configInfo;

    public String getConfigInfo() {
        return configInfo;
    }
}
