// Stands in for android-maps-utils' ClusterRenderer: puts clusters on the map as markers and knows which marker shows what.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** The item a marker shows, or null. */
    T getClusterItem(Marker marker);

    /** The cluster a marker shows, or null. */
    Cluster<T> getCluster(Marker marker);
}
