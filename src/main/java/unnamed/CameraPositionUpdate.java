/*
 * Camera update that moves the map to whichever centre, zoom, bearing and tilt it carries; merging
 * overlays only its set values onto another update.
 */
package unnamed;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.CameraUpdateMessage;

public final class CameraPositionUpdate extends CameraUpdateMessage {

    @Override
    public final void mergeCameraUpdateDelegate(CameraUpdateMessage update) {
        update.geoPoint = geoPoint == null ? update.geoPoint : geoPoint;
        // NaN marks an unset float, so a NaN zoom here keeps the target's zoom.
        update.zoom = Float.isNaN(zoom) ? update.zoom : zoom;
        update.bearing = Float.isNaN(bearing) ? update.bearing : bearing;
        update.tilt = Float.isNaN(tilt) ? update.tilt : tilt;
    }

    @Override
    public final void runCameraUpdate(GLMapState map) {
        normalChange(map);//普通变图
    }
}
