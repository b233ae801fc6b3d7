/*
 * Gson model carrying one public code string filled from the JSON key "vertifyCode".
 */
package com.galmerio.android.captcha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaResult implements Serializable {

    @Expose
    @SerializedName("vertifyCode")
    public String code;

}
