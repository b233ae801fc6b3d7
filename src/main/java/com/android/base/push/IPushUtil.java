package com.android.base.push;

import android.content.Context;

/**
 * Push module contract, loaded by class name through PushManager.
 */
public interface IPushUtil {

    /**
     * Binds this device to alias, the logged-in user's IM name.
     */
    void register(Context context, String alias);

    void logout(Context context);
}
