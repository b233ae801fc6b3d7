package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Gives the marker image of a cluster of clusterNum items.
 */
public interface ClusterIconProvider {

    Drawable getClusterIcon(int clusterNum);
}
