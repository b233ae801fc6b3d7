package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups items on the map: at the current zoom, an item joins the first cluster whose first item
 * lies within clusterSize pixels of it (on both axes), else starts a cluster. Each cluster is one
 * marker at its first item, drawn with the icon provider's image and, for more than one item, the
 * count. The clusters are rebuilt after every camera change; a click on a cluster's marker hands
 * its items to the click listener.
 */
public class ClusterManager implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private final AMap aMap;
    private final List<ClusterItem> items;
    private final int clusterSize;
    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private ClusterIconProvider iconProvider;
    private ClusterClickListener clickListener;
    private boolean destroyed;

    public ClusterManager(AMap aMap, List<ClusterItem> items, int clusterSize, Context context) {
        this.aMap = aMap;
        this.items = new ArrayList<>(items);
        this.clusterSize = clusterSize;
        this.context = context;
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        assignClusters();
    }

    public void setIconProvider(ClusterIconProvider iconProvider) {
        this.iconProvider = iconProvider;
        assignClusters();
    }

    public void setClickListener(ClusterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Removes the cluster markers and stops listening to the map.
     */
    public void destroy() {
        destroyed = true;
        removeMarkers();
        aMap.setOnCameraChangeListener(null);
        aMap.setOnMarkerClickListener(null);
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        assignClusters();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(marker.getObject() instanceof Cluster)) {
            return false;
        }
        if (clickListener != null) {
            clickListener.onClusterClick(marker, new ArrayList<>(((Cluster) marker.getObject()).items));
        }
        return true;
    }

    private void removeMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    private void assignClusters() {
        if (destroyed) {
            return;
        }
        removeMarkers();
        Projection projection = aMap.getProjection();
        List<Cluster> clusters = new ArrayList<>();
        for (ClusterItem item : items) {
            if (item == null || item.getPosition() == null) {
                continue;
            }
            Point point = projection.toScreenLocation(item.getPosition());
            Cluster target = null;
            for (Cluster cluster : clusters) {
                if (Math.abs(cluster.center.x - point.x) <= clusterSize
                        && Math.abs(cluster.center.y - point.y) <= clusterSize) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(point);
                clusters.add(target);
            }
            target.items.add(item);
        }
        for (Cluster cluster : clusters) {
            MarkerOptions options = new MarkerOptions()
                    .position(cluster.items.get(0).getPosition())
                    .icon(icon(cluster.items.size()));
            Marker marker = aMap.addMarker(options);
            marker.setObject(cluster);
            markers.add(marker);
        }
    }

    /**
     * The provider's image with the count drawn on it when there is more than one item; null
     * (the map's default marker) without a provider.
     */
    private BitmapDescriptor icon(int count) {
        Drawable drawable = iconProvider == null ? null : iconProvider.getClusterIcon(count);
        if (drawable == null) {
            return null;
        }
        int fallback = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        if (count > 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(Math.min(width, height) / 2f);
            canvas.drawText(String.valueOf(count), width / 2f,
                    height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Items grouped around the screen point of the first one.
     */
    static class Cluster {
        final Point center;
        final List<ClusterItem> items = new ArrayList<>();

        Cluster(Point center) {
            this.center = center;
        }
    }
}
