// Stand-in for the AMap 3D map SDK's MapConfig (the SDK needs its native map engine): the map
// view's size and zoom range that camera updates are computed against.
package com.autonavi.amap.mapcore;

public class MapConfig {

    private int mapWidth;
    private int mapHeight;
    private final float minZoomLevel = 3;
    private final float maxZoomLevel = 20;

    public int getMapWidth() {
        return mapWidth;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }
}
