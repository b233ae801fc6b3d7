// Stand-in for the AMap 3D map SDK's IProjection (the SDK needs its native map engine). Only the type
// that the app's map delegates extend; it adds no members here.
package com.autonavi.amap.mapcore.interfaces;

public interface IProjection {
}
