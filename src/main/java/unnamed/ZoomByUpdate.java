package unnamed;

import android.graphics.Point;

import com.autonavi.ae.gmap.GLMapState;
import com.autonavi.amap.mapcore.CameraUpdateMessage;

/**
 * Changes the zoom by amount levels. With a focus screen point, that point stays over the same
 * place on the map.
 */
public final class ZoomByUpdate extends CameraUpdateMessage {

    /**
     * Adds this change to an update that sets a zoom; one that leaves the zoom unchanged stays so.
     */
    @Override
    public void mergeCameraUpdateDelegate(CameraUpdateMessage update) {
        if (!Float.isNaN(update.zoom)) {
            update.zoom += amount;
        }
    }

    @Override
    public void runCameraUpdate(GLMapState state) {
        float oldZoom = state.getMapZoomer();
        if (focus != null) {
            Point focusGeo = new Point();
            state.screenToP20Point(focus.x, focus.y, focusGeo);
            Point center = new Point();
            state.getMapGeoCenter(center);
            // Distances from the focus shrink by 2^amount when zooming in by amount levels.
            double scale = Math.pow(2, -amount);
            state.setMapGeoCenter((int) Math.round(focusGeo.x + (center.x - focusGeo.x) * scale),
                    (int) Math.round(focusGeo.y + (center.y - focusGeo.y) * scale));
        }
        state.setMapZoomer(oldZoom + amount);
    }
}
