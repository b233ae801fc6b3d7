/*
 * Gson model of the server's login response that also applies it. loginSuccess stores the version
 * info, persists the token and sets HTTP login headers when a token is present, and starts the IM
 * and push clients when IM info is present. It then posts the caller's event.
 */
package com.galmerio.android.login;

import android.content.Context;

import com.android.base.user.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.AppConfig2;
import unnamed.EventCenter;
import unnamed.FormatUtils;
import unnamed.HttpSetup;
import unnamed.ImUtilProvider;
import unnamed.PushManager;
import unnamed.TextSource;

public class LoginResult implements Serializable {

    /**
     * Compared against status: WXLoginActivity sends STATUS_UNBIND (0) users to phone binding and
     * treats any other value as logged in.
     */
    public static final int STATUS_BIND = 1;
    public static final int STATUS_UNBIND = 0;
    @Expose
    @SerializedName("token")
    public String token;
    //绑定状态
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("driverState")
    public int driverState;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("im")
    TextSource imInfo;


    public void loginSuccess(Context context, Object eventData) {
        AppConfig2.getInstance().setVersionInfo(token,userId,driverState);

        // A blank token skips saving and header setup, but the version info above and the event
        // below are still applied.
        if (!FormatUtils.isBlank(token)) {
            UserInfo.saveNewToken(context, token, userId);
            HttpSetup.setLoginHeaders(token, userId);
        }
        // Push registration reuses the IM info's text, so push and IM start together or not at
        // all.
        if (imInfo != null) {
            ImUtilProvider.getImUtil().init(context, imInfo);
            PushManager.getPushUtil().register(context, imInfo.getText());
        }
        EventCenter.getInstance().post(eventData);
    }

    public TextSource getImInfo() {
        return imInfo;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", status=" + status +
                ", imInfo=" + imInfo +
                '}';
    }
}
