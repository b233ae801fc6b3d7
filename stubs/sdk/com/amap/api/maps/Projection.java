// Stand-in for the AMap 3D map SDK's Projection (the SDK needs its native map engine): converts
// between geographic points and map-view pixels for the current camera (Web Mercator, north up).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        DPoint p = VirtualEarthProjection.latLongToPixels(point.latitude, point.longitude, camera.zoom);
        DPoint c = VirtualEarthProjection.latLongToPixels(camera.target.latitude, camera.target.longitude, camera.zoom);
        return new Point((int) Math.round(p.x - c.x + width / 2.0), (int) Math.round(p.y - c.y + height / 2.0));
    }
}
