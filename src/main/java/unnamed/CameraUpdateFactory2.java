/*
 * Builds camera update messages for the map: each method picks the update subclass that will run
 * it, sets nowType and fills the fields for that change. Zoom steps become ZoomByUpdate; absolute
 * position, zoom, tilt, bearing and centre changes become CameraPositionUpdate; bounds fitting
 * becomes CameraZoomCenterUpdate.
 */
package unnamed;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.CameraUpdateMessage;
import com.autonavi.amap.mapcore.CameraUpdateMessage.Type;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

@SuppressWarnings("WeakerAccess")
public final class CameraUpdateFactory2 {

    public static CameraUpdateMessage zoomIn() {
        CameraUpdateMessage update = new ZoomByUpdate();
        update.nowType = Type.zoomBy;
        // A step of one zoom level in; zoomOut uses -1 for one level out.
        update.amount = 1;
        return update;
    }

    public static CameraUpdateMessage zoomOut() {
        CameraUpdateMessage update = new ZoomByUpdate();
        update.nowType = Type.zoomBy;
        update.amount = -1;
        return update;
    }

    public static CameraUpdateMessage zoomTo(float zoom) {
        CameraUpdateMessage update = new CameraPositionUpdate();
        update.nowType = Type.newCameraPosition;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdateMessage zoomBy(float amount, Point focus) {
        CameraUpdateMessage update = new ZoomByUpdate();
        update.nowType = Type.zoomBy;
        update.amount = amount;
        update.focus = focus;
        return update;
    }

    public static CameraUpdateMessage cameraPositionUpdate(CameraPosition cameraPosition) {

        CameraUpdateMessage update = new CameraPositionUpdate();
        update.nowType = Type.newCameraPosition;

        // A null position or a null target leaves the update with only its type set.
        if (cameraPosition != null && cameraPosition.target != null) {
            // The latitude/longitude target is stored as projected pixel coordinates with 20 as
            // the level argument, not as degrees.
            update.geoPoint = VirtualEarthProjection.LatLongToPixels(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude, 20);
            update.zoom = cameraPosition.zoom;
            update.bearing = cameraPosition.bearing;
            update.tilt = cameraPosition.tilt;
            // The original position is kept alongside the converted fields.
            update.cameraPosition = cameraPosition;
        }

        return update;
    }

    public static CameraUpdateMessage centerTo(Point geoPoint) {
        CameraUpdateMessage update = new CameraPositionUpdate();
        update.nowType = Type.newCameraPosition;

        update.geoPoint = geoPoint;

        return update;
    }

    public static CameraUpdateMessage tiltTo(float tilt) {
        CameraUpdateMessage update = new CameraPositionUpdate();
        update.nowType = Type.newCameraPosition;

        update.tilt = tilt;

        return update;
    }

    public static CameraUpdateMessage bearingTo(float bearing) {
        CameraUpdateMessage update = new CameraPositionUpdate();
        update.nowType = Type.newCameraPosition;

        update.bearing = bearing;

        return update;
    }

    public static CameraUpdateMessage newLatLngZoom(LatLng latLng, float zoom) {
        // Bearing and tilt are NaN so CameraPositionUpdate's merge leaves the other update's
        // bearing and tilt in place; only target and zoom are carried.
        return cameraPositionUpdate(CameraPosition.builder().target(latLng)
                .zoom(zoom).bearing(Float.NaN).tilt(Float.NaN).build());
    }

    public static CameraUpdateMessage newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdateMessage update = new CameraZoomCenterUpdate();
        update.nowType = Type.newLatLngBounds;

        update.bounds = bounds;
        // One padding value applies to all four sides, e.g. 20 sets left, right, top and bottom
        // padding each to 20.
        update.paddingLeft = padding;
        update.paddingRight = padding;
        update.paddingTop = padding;
        update.paddingBottom = padding;

        return update;
    }
}
