/*
 * Shows Android toasts, but stops the same text from being shown again within its toast duration.
 * isSameAsLastToast compares the text with the last one, stored in a soft reference, and
 * lastToastTime records when a toast last appeared. The overloads all end in showToast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 统一性处理模块：Toast
 */
public final class ToastUtils {
    /**
     * 避免重复显示相同toast的标志
     */
    private static long lastToastTime;
    /**
     * A soft reference can be cleared by the garbage collector; the next message is then treated
     * as new and shown.
     */
    private static SoftReference<String> lastToastMessage;

    /**
     * 是否是和上一次显示的toast相同
     *
     * @return 相同则返回true，不同则返回false
     */
    private static final boolean isSameAsLastToast(String message) {
        boolean same = false;
        if (null != lastToastMessage && null != lastToastMessage.get()) {
            // The comparison ignores case, so "OK" and "ok" count as the same message.
            same = message.equalsIgnoreCase(lastToastMessage.get());
        }
        if (!same) {
            // Checking also records the message, so calling this has a side effect on later calls.
            lastToastMessage = new SoftReference<>(message);
        }
        return same;
    }


    public static final void showToastRes(Context context, int resid, int duration) {
        try {
            // A missing resource or any other failure is swallowed, and no toast appears.
            String arg = context.getApplicationContext().getResources().getString(resid);
            showToast(context, arg, duration);
        } catch (Exception ex) {
        }
    }

    public static final void showToast(Context context, String arg, int duration) {
        if (TextUtils.isEmpty(arg))
            return;

        if (null == context)
            return;

        // These windows of 3500 ms and 2000 ms approximate how long long and short toasts stay on
        // screen.
        long long_delay = duration == Toast.LENGTH_LONG ? 3500 : 2000;

        if (isSameAsLastToast(arg.toString())) {
            long curMills = System.currentTimeMillis();
            // A repeat within the window is dropped without changing lastToastTime; for example, a
            // short toast repeated 1.5 s later is skipped, while one repeated 2.5 s later is
            // shown.
            if ((curMills - lastToastTime) > long_delay) {
                Toast.makeText(context, arg, duration).show();
                lastToastTime = curMills;
            }
        } else {
            Toast.makeText(context, arg, duration).show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * For callers that pass the text itself rather than a resource id.
     */
    public static final void showToastRes(Context context, String arg, int duration) {
        // This overload takes the text itself rather than a resource id.
        showToast(context, arg, duration);
    }

    public static final void showLong(Activity activity, String arg, int duration) {
        showToast(activity, arg, duration);
    }

}
