package com.android.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope read without its data, for calls whose data is Void.
 */
public class SimpleResponse implements Serializable {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    public CommonResponse<Void> toResponse() {
        CommonResponse<Void> response = new CommonResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
