package com.galmerio.android;

import com.android.base.AppMode;
import com.android.base.BaseApp;

/**
 * Static access to the app mode, which is kept in the app's AppConfig.
 */
public class AppModeConfig {

    public static AppMode appMode;

    public static void setAppMode(BaseApp app, String mode) {
        app.appInfo.setAppMode(app, mode);
        appMode = app.appInfo.appMode;
        app.shareConfig.appKey = appMode;
    }
}
