/*
 * Static helpers that read and write small values in one shared preferences file,
 * "_my_order_info_", opened in multi-process mode: integer counters by key, boolean flags by key,
 * and a reset of five counters at once. Every method first checks the context and does nothing, or
 * returns a default, when it is null. Writes go through commit, so each call blocks until the
 * values are stored.
 */
package com.galmerio.android.myinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class MyInfo implements Serializable {

    public static void saveNewCount(Context context, String key, int type) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, type);
        edit.commit();
    }

    public static void clearToken(Context context, String key) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Returns -1 both for a null context and for a key never stored, so callers cannot tell these
     * cases apart from a stored -1.
     */
    public static int findCount(Context context, String key) {
        if (context == null) {
            return -1;
        }
        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, -1);
    }

    /**
     * Writes -1 to the five counter keys, the same value findCount returns for an absent key, so
     * after this call each counter reads as unset.
     */
    public static void saveAll(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("_unpay_count", -1);
        edit.putInt("_releive_count", -1);
        edit.putInt("_deliver_count", -1);
        edit.putInt("_comment_count", -1);
        edit.putInt("_return_count", -1);
        edit.commit();
    }
    public static void saveVoice(Context context, String key, boolean s) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, s);
        edit.commit();
    }

    /**
     * Defaults to false for a null context or an absent key.
     */
    public static boolean findVoice(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("_my_order_info_",
                Context.MODE_MULTI_PROCESS);
        return sp.getBoolean(key, false);
    }
}
