// Stand-in for the AMap 3D map SDK's UiSettings (the SDK needs its native map engine). Keeps the
// switches the app sets.
package com.amap.api.maps;

public final class UiSettings {

    private boolean tiltGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }
}
