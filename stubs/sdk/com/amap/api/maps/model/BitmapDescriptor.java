// Stand-in for the AMap 3D map SDK's BitmapDescriptor (the SDK needs its native map engine): a
// marker image, given as a drawable resource id or as a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
