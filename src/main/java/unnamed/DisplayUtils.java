/*
 * Scales a pixel size by the width factor in the app's AppConfig and truncates the result, so it
 * yields 0 before screen info has loaded.
 */
package unnamed;

import android.content.Context;

import com.android.base.BaseApp;

public final class DisplayUtils {
    public static int scaleToScreen(Context context, int size) {
        return (int)((float)size * ((BaseApp) context.getApplicationContext()).appConfig.getScaleFactor());
    }
}
