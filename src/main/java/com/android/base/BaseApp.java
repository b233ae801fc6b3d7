package com.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.android.base.user.UserInfo;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ImUtilProvider;

/**
 * Application base. appInfo and appConfig are one and the same AppConfig instance.
 */
public abstract class BaseApp extends Application {

    public AppConfig appInfo = new AppConfig();
    public AppConfig appConfig = appInfo;
    public ShareConfig shareConfig = new ShareConfig();

    /**
     * True only in the app's main process, whose name is the package name.
     */
    protected boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called when the server rejects the token: leaves IM, forgets the stored token and opens the
     * login screen from the top activity.
     */
    public void onTokenInvalid() {
        ImUtilProvider.getImUtil().logout();
        UserInfo.clearToken(this);
        startLogin(getCurrentActivity());
    }

    /**
     * The activity on top of the stack; subclasses that track activities return it.
     */
    public Activity getCurrentActivity() {
        return null;
    }

    /**
     * Opens the login screen when the current screen needs a login.
     */
    public void checkLogin() {
    }

    /**
     * Opens the login screen.
     */
    public void startLogin(Activity activity) {
    }

    public void toLogin(Activity activity) {
        startLogin(activity);
    }

    /**
     * Settings handed to the share util; appKey is the app mode it is initialised with.
     */
    public static class ShareConfig {
        public AppMode appKey;
    }
}
