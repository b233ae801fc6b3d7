// Stand-in for the Easemob (Hyphenate) SDK's DensityUtil (the SDK is served only with native
// libraries). Only the conversion the app calls.
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels to density-independent pixels, rounded to the nearest whole dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
