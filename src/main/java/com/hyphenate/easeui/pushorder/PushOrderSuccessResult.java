/*
 * Gson model holding a single num total; it stays 0 when the key is absent.
 */
package com.hyphenate.easeui.pushorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushOrderSuccessResult implements Serializable {

    @Expose
    @SerializedName("num")
    private long num;//推单总数量

    public long getNum() {
        return num;
    }
}
