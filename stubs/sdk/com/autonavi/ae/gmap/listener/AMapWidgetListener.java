// Stand-in for the AMap 3D map SDK's AMapWidgetListener (the SDK needs its native map engine).
// Only the type the app's map delegate names.
package com.autonavi.ae.gmap.listener;

public interface AMapWidgetListener {
}
