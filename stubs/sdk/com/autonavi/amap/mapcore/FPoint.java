// Stand-in for the AMap 3D map SDK's FPoint (the SDK needs its native map engine): a float point.
package com.autonavi.amap.mapcore;

import android.graphics.PointF;

public class FPoint extends PointF {

    public FPoint() {
    }

    public FPoint(float x, float y) {
        super(x, y);
    }
}
