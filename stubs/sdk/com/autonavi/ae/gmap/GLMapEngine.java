// Stand-in for the AMap 3D map SDK's GLMapEngine (in the SDK the native render engine). Only the
// type the app's map delegate names.
package com.autonavi.ae.gmap;

public class GLMapEngine {
}
