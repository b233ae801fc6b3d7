package com.android.base.push.getui;

import android.content.Context;
import android.util.Log;

import com.android.base.push.IPushUtil;

/**
 * Push module. The push service it was written for cannot run here (it needs the vendor's native
 * client and server), so it records the alias it is given and sends nothing.
 */
public class GePushUtil implements IPushUtil {

    private static final String TAG = "GePushUtil";

    private String alias;

    @Override
    public void register(Context context, String alias) {
        this.alias = alias;
        Log.i(TAG, "register alias " + alias);
    }

    @Override
    public void logout(Context context) {
        Log.i(TAG, "logout alias " + alias);
        alias = null;
    }

    /**
     * The alias registered last, or null after logout.
     */
    public String getAlias() {
        return alias;
    }
}
