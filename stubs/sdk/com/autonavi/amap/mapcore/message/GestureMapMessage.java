// Stand-in for the AMap 3D map SDK's GestureMapMessage (the SDK needs its native map engine). Only
// the type the app's map delegate names.
package com.autonavi.amap.mapcore.message;

public class GestureMapMessage {
}
