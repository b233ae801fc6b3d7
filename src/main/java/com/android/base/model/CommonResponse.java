/*
 * Gson fills the three fields by their serialized names, and T gives the type of data.
 * SimpleResponse.toResponse builds this envelope with T as Void.
 */
package com.android.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's JSON envelope {"code":0,"msg":"...","data":{...}}; code 0 is success.
 */
public class CommonResponse<T> implements Serializable {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public T data;
}
