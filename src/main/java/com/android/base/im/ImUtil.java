package com.android.base.im;

import android.app.Fragment;
import android.content.Context;

import com.google.gson.JsonElement;

import unnamed.TextSource;

/**
 * IM module contract, loaded by class name through ImUtilProvider.
 */
public interface ImUtil {

    /**
     * Called after a login with the account parsed from the login reply's "im" field.
     */
    void init(Context context, TextSource imInfo);

    /**
     * Logs in to the IM service with the stored account; retry asks for another attempt after
     * delayMillis when the first one fails.
     */
    void login(boolean retry, int delayMillis);

    void logout();

    /**
     * The fragment shown in the main dock's message tab.
     */
    Class<? extends Fragment> getMessageFragmentClass();

    /**
     * The "im" field of a login reply as a TextSource whose text is the IM user name.
     */
    TextSource parseImInfo(JsonElement json);
}
