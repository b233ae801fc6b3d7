// Stand-in for the AMap 3D map SDK's CameraUpdate (the SDK needs its native map engine): a camera
// change, either to a given position or to fit bounds with padding in the map view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public final class CameraUpdate {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this change, for a map view of the given size.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        DPoint sw = VirtualEarthProjection.latLongToPixels(bounds.southwest.latitude, bounds.southwest.longitude, 0);
        DPoint ne = VirtualEarthProjection.latLongToPixels(bounds.northeast.latitude, bounds.northeast.longitude, 0);
        double[] center = VirtualEarthProjection.pixelsToLatLong((sw.x + ne.x) / 2, (sw.y + ne.y) / 2, 0);
        float zoom = current.zoom;
        int availableWidth = width - 2 * padding;
        int availableHeight = height - 2 * padding;
        if (availableWidth > 0 && availableHeight > 0) {
            double spanX = Math.abs(ne.x - sw.x);
            double spanY = Math.abs(sw.y - ne.y);
            double fit = MAX_ZOOM;
            if (spanX > 0) {
                fit = Math.min(fit, Math.log(availableWidth / spanX) / Math.log(2));
            }
            if (spanY > 0) {
                fit = Math.min(fit, Math.log(availableHeight / spanY) / Math.log(2));
            }
            zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
        }
        return new CameraPosition(new LatLng(center[0], center[1]), zoom, 0, 0);
    }
}
