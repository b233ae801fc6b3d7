package unnamed;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told when a cluster's marker is clicked, with the items grouped under it.
 */
public interface ClusterClickListener {

    void onClusterClick(Marker marker, List<ClusterItem> items);
}
