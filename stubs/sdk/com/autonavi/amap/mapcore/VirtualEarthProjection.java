// Stand-in for the AMap 3D map SDK's VirtualEarthProjection (the SDK needs its native map engine).
// Web Mercator pixel coordinates with 256-pixel tiles: at level z the world is 256 * 2^z pixels
// wide, x grows eastwards from longitude -180 and y southwards from latitude 85.05.
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class VirtualEarthProjection {

    public static final int TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    /**
     * Pixel coordinates of a point at a whole zoom level.
     */
    public static Point LatLongToPixels(double latitude, double longitude, int levelOfDetail) {
        DPoint p = latLongToPixels(latitude, longitude, levelOfDetail);
        return new Point((int) p.x, (int) p.y);
    }

    /**
     * The world's width and height in pixels at a (fractional) zoom level.
     */
    public static double mapSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    public static DPoint latLongToPixels(double latitude, double longitude, double zoom) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sinLat = Math.sin(Math.toRadians(lat));
        double size = mapSize(zoom);
        double x = (longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
        return new DPoint(x, y);
    }

    /**
     * The inverse of latLongToPixels: {latitude, longitude}.
     */
    public static double[] pixelsToLatLong(double x, double y, double zoom) {
        double size = mapSize(zoom);
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new double[]{latitude, longitude};
    }
}
