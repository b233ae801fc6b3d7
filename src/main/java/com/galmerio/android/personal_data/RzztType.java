/*
 * Lists the authentication states as numeric codes, each with a short mark and a longer message;
 * Gson picks the constant by its @SerializedName code, and get looks up a code string.
 */
package com.galmerio.android.personal_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum RzztType {
    /**
     * * 0：未认证 1：认证中 2：认证失败 3：已认证
     */
    @Expose
    @SerializedName("0")
     NO(0,"未认证","未认证"),
    @Expose
    @SerializedName("1")
     RENZHENGZHONG(1,"认证中","正在审核中"),
    @Expose
    @SerializedName("2")
     FAIL(2,"认证失败","审核失败"),
    @Expose
    @SerializedName("3")
     SUCCESS(3,"已认证 (成功）","审核成功");
    private Integer code;
    private String mark;
    private String message;

    RzztType(Integer code, String mark, String message) {
        this.code = code;
        this.mark = mark;
        this.message = message;
    }

    /**
     * Compares the given string with each constant's code in declaration order and returns that
     * constant's message; "2" yields FAIL's message, while null or "7" match nothing and return
     * null.
     */
    public static String get(String cord) {
        RzztType[] users = values();
        for (RzztType user : users) {
            if (String.valueOf(user.getCode()).equals(cord)) {
                return user.getMessage();
            }
        }
        return null;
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

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
}
