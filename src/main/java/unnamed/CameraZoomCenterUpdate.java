/*
 * Camera update that fits the map to its bounds and paddings: it computes a zoom and centre,
 * applies both, and resets tilt and rotation to zero.
 */
package unnamed;

import android.util.Pair;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.CameraUpdateMessage;
import com.autonavi.amap.mapcore.IPoint;

public final class CameraZoomCenterUpdate extends CameraUpdateMessage {
    @Override
    public final void mergeCameraUpdateDelegate(CameraUpdateMessage update) {

    }

    @Override
    public final void runCameraUpdate(GLMapState status) {
        final Pair<Float, IPoint> zoomCenterpair = CameraUpdateUtil
                .computeZoomAndCenter(this, mapConfig);
        // No result means nothing to apply, so the map is left unchanged.
        if (zoomCenterpair == null)
            return;

        status.setMapZoomer(zoomCenterpair.first);
        status.setMapGeoCenter(zoomCenterpair.second.x, zoomCenterpair.second.y);
        status.setCameraDegree(0);
        status.setMapAngle(0);
    }
}
