// Stand-in for the AMap 3D map SDK's AMap (the SDK draws with a native engine that cannot run
// here). The map's state without drawing: the camera, the markers and the listeners, changed by
// the app's calls. Camera changes are applied at once and then reported as finished.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMarkerClickListener {
        /**
         * True when the click was handled.
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            mapView.invalidate();
        }
    };
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, mapView.getWidth(), mapView.getHeight());
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        camera = update.apply(camera, mapView.getWidth(), mapView.getHeight());
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * A tap on the map view at (x, y): the topmost visible marker within radius pixels of it is
     * clicked. True when a listener handled the click.
     */
    boolean onTap(int x, int y, int radius) {
        if (markerClickListener == null) {
            return false;
        }
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(p.x - x) <= radius && Math.abs(p.y - y) <= radius) {
                return markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }
}
