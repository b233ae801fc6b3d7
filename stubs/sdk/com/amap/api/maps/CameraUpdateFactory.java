// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (the SDK needs its native map engine).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition, null, 0);
    }

    /**
     * Centres the bounds and picks the largest zoom at which they fit the map view less padding
     * on every side; tilt and bearing go back to 0.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding);
    }
}
