// Stand-in for the AMap 3D map SDK's CameraUpdateMessage (the SDK needs its native map engine).
// One camera change: what it sets, and how it runs against a map state. Float fields left NaN mean
// "unchanged".
package com.autonavi.amap.mapcore;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.ae.gmap.GLMapState;

public abstract class CameraUpdateMessage {

    /**
     * The kinds of change the app builds.
     */
    public enum Type {
        none, zoomBy, newCameraPosition, newLatLngBounds
    }

    public Type nowType = Type.none;
    public float xPixel;
    public float yPixel;
    public float amount;
    public float zoom = Float.NaN;
    public float tilt = Float.NaN;
    public float bearing = Float.NaN;
    public CameraPosition cameraPosition;
    public LatLngBounds bounds;
    public Point focus;
    public Point geoPoint;
    public boolean isUseAnchor;
    public boolean isChangeFinished;
    public int anchorX;
    public int anchorY;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int width;
    public int height;
    public MapConfig mapConfig;
    public AMap.CancelableCallback mCallback;
    public long mDuration;

    public abstract void runCameraUpdate(GLMapState state);

    public abstract void mergeCameraUpdateDelegate(CameraUpdateMessage update);

    /**
     * Sets on the state every field this message sets: centre, zoom, rotation and tilt.
     */
    protected void normalChange(GLMapState state) {
        if (geoPoint != null) {
            state.setMapGeoCenter(geoPoint.x, geoPoint.y);
        }
        if (!Float.isNaN(zoom)) {
            state.setMapZoomer(zoom);
        }
        if (!Float.isNaN(bearing)) {
            state.setMapAngle(bearing);
        }
        if (!Float.isNaN(tilt)) {
            state.setCameraDegree(tilt);
        }
    }
}
