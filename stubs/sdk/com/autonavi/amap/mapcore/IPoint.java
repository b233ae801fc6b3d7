// Stand-in for the AMap 3D map SDK's IPoint (the SDK needs its native map engine): an int point.
package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class IPoint extends Point {

    public IPoint() {
    }

    public IPoint(int x, int y) {
        super(x, y);
    }
}
