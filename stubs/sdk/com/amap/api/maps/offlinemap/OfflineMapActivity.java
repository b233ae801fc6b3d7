// Stand-in for the AMap 3D map SDK's OfflineMapActivity (the SDK's offline-map download screen,
// which needs the native engine and the vendor's servers). No offline maps can be had here, so the
// screen has no pages to show.
package com.amap.api.maps.offlinemap;

import android.app.Activity;

public class OfflineMapActivity extends Activity {

    /**
     * Shows the current page; there is none here.
     */
    public void showScr() {
    }
}
