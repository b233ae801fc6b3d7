/*
 * Keeps integer counters in one SharedPreferences file opened in multi-process mode, and every
 * write is applied synchronously with commit. Callers pass the key as userType. saveNewCount
 * stores a value, clearToken deletes it, and findCount reads it back. saveAll resets the five
 * order counters named by the constants to -1. Each method returns at once when the context is
 * null.
 */
package com.galmerio.android.storemanage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class StoreOrderInfo implements Serializable {
    private static final String STORE_ORDER_INFO_PREF = "_store_order_info_";
    private static final String COMMENT_COUNT = "_comment_count";
    private static final String UNPAY_COUNT = "_unpay_count";
    private static final String DELIVER_COUNT = "_deliver_count";
    private static final String RELIEVE_COUNT = "_releive_count";
    private static final String RETURN_COUNT = "_return_count";

    public static void saveNewCount(Context context, String userType, int count) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences(STORE_ORDER_INFO_PREF, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(userType, count);
        editor.commit();
    }

    public static void clearToken(Context context, String userType) {
        if (context == null) return;

        SharedPreferences sp = context.getSharedPreferences(STORE_ORDER_INFO_PREF, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(userType);
        editor.commit();
    }

    /**
     * A stored -1, a missing key and a null context all give -1, so callers can't tell them apart.
     */
    public static int findCount(Context context, String userType) {
        int count = -1;
        if (context == null) return count;
        SharedPreferences sp = context.getSharedPreferences(STORE_ORDER_INFO_PREF, Context.MODE_MULTI_PROCESS);
        count = sp.getInt(userType, -1);
        return count;
    }

    /**
     * Writes -1 instead of removing the keys, so findCount on these five keys afterwards returns
     * -1 just as for an absent key.
     */
    public static void saveAll(Context context) {
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(STORE_ORDER_INFO_PREF, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(UNPAY_COUNT, -1);
        editor.putInt(RELIEVE_COUNT, -1);
        editor.putInt(DELIVER_COUNT, -1);
        editor.putInt(COMMENT_COUNT, -1);
        editor.putInt(RETURN_COUNT, -1);
        editor.commit();
    }
}
