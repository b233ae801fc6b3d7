package unnamed;

import android.util.Pair;

import com.autonavi.amap.mapcore.CameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapConfig;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

/**
 * Camera arithmetic for the camera update messages.
 */
public class CameraUpdateUtil {

    /**
     * The zoom and level-20 centre that fit update.bounds, less its paddings, into the map size
     * of config: the largest zoom within the config's range at which the bounds fit. Null without
     * bounds or without a known map size.
     */
    public static Pair<Float, IPoint> computeZoomAndCenter(CameraUpdateMessage update, MapConfig config) {
        if (update.bounds == null || config == null) {
            return null;
        }
        int width = config.getMapWidth() - update.paddingLeft - update.paddingRight;
        int height = config.getMapHeight() - update.paddingTop - update.paddingBottom;
        if (width <= 0 || height <= 0) {
            return null;
        }
        DPoint sw = VirtualEarthProjection.latLongToPixels(update.bounds.southwest.latitude,
                update.bounds.southwest.longitude, 20);
        DPoint ne = VirtualEarthProjection.latLongToPixels(update.bounds.northeast.latitude,
                update.bounds.northeast.longitude, 20);
        double spanX = Math.abs(ne.x - sw.x);
        double spanY = Math.abs(sw.y - ne.y);
        double zoom = config.getMaxZoomLevel();
        // At level 20 the span is spanX pixels; at level z it is spanX / 2^(20 - z).
        if (spanX > 0) {
            zoom = Math.min(zoom, 20 + Math.log(width / spanX) / Math.log(2));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, 20 + Math.log(height / spanY) / Math.log(2));
        }
        zoom = Math.max(config.getMinZoomLevel(), zoom);
        IPoint center = new IPoint((int) Math.round((sw.x + ne.x) / 2), (int) Math.round((sw.y + ne.y) / 2));
        return new Pair<>((float) zoom, center);
    }
}
