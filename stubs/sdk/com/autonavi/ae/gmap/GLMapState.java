// Stand-in for the AMap 3D map SDK's GLMapState (in the SDK the native engine's camera state).
// Keeps the camera in plain fields: the centre in level-20 pixel coordinates
// (VirtualEarthProjection), the zoom, the rotation and the tilt, for a view of the given size.
package com.autonavi.ae.gmap;

import android.graphics.Point;

public class GLMapState {

    private int viewWidth;
    private int viewHeight;
    private int geoCenterX;
    private int geoCenterY;
    private float zoom;
    private float cameraDegree;
    private float mapAngle;

    public GLMapState(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setMapZoomer(float zoom) {
        this.zoom = zoom;
    }

    public float getMapZoomer() {
        return zoom;
    }

    public void setMapGeoCenter(int x, int y) {
        this.geoCenterX = x;
        this.geoCenterY = y;
    }

    public void getMapGeoCenter(Point out) {
        out.set(geoCenterX, geoCenterY);
    }

    public void setCameraDegree(float degree) {
        this.cameraDegree = degree;
    }

    public void setMapAngle(float angle) {
        this.mapAngle = angle;
    }

    /**
     * The level-20 pixel point under a screen point, with north up.
     */
    public void screenToP20Point(int screenX, int screenY, Point out) {
        double scale = Math.pow(2, 20 - zoom);
        out.set((int) Math.round(geoCenterX + (screenX - viewWidth / 2.0) * scale),
                (int) Math.round(geoCenterY + (screenY - viewHeight / 2.0) * scale));
    }
}
