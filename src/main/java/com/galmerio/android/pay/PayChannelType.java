/*
 * Enum of payment channels, each pairing an integer code with a display message; Gson maps the
 * JSON values "1" to "6" to the constants through their SerializedName annotations.
 */
package com.galmerio.android.pay;

import com.galmerio.android.personal_data.RzztType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum PayChannelType {

    @Expose() @SerializedName(value = "1")
    ONLINE(1, "\u5728\u7ebf\u4ed8\u6b3e"),
    @Expose() @SerializedName(value = "2")
    ONDELIVERY (2, "\u8d27\u5230\u4ed8\u6b3e"),
    @Expose() @SerializedName(value = "3") WX(3, "\u5fae\u4fe1"),
    @Expose() @SerializedName(value = "4") ALI(4, "\u652f\u4ed8\u5b9d"),
    @Expose() @SerializedName(value = "5")  YINLAN(5,"\u94f6\u8054"),
    @Expose() @SerializedName(value = "6") BALANCE (6, "\u4f59\u989d");


    /**
     * Boxed integer that matches the serialized name; for example, ALI carries 4 and appears as
     * "4" in JSON.
     */
    private Integer code;

    private String message;

    /**
     * Enum constructors are implicitly private; each constant passes its code and message here
     * once, when the class loads.
     */
    private PayChannelType(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static String get(String code) {

        for (RzztType type : RzztType.values()) {
            if (type.getCode().equals(code)) {
                return type.getMessage();
            }
        }

        return null;
    }
}
