// Stand-in for the AMap 3D map SDK's DPoint (the SDK needs its native map engine): a point with
// double coordinates.
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;

    public DPoint() {
    }

    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
