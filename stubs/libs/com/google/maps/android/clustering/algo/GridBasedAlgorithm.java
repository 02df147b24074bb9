// Stands in for android-maps-utils' GridBasedAlgorithm: groups items that fall in one square of a 100 dp grid laid over the world map at the zoom level.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GridBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    private static final int GRID_SIZE = 100;

    private final Set<T> items = new LinkedHashSet<>();

    @Override
    public synchronized void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    @Override
    public synchronized void clearItems() {
        items.clear();
    }

    /**
     * Squares are GRID_SIZE dp on a side on a Web Mercator world map 256 dp wide at zoom 0,
     * doubling with each whole zoom level.
     */
    @Override
    public synchronized Set<? extends Cluster<T>> getClusters(float zoom) {
        double squares = 256 * Math.pow(2, (int) zoom) / GRID_SIZE;
        Map<String, StaticCluster<T>> grid = new LinkedHashMap<>();
        for (T item : items) {
            double x = (item.getPosition().longitude + 180) / 360;
            double latitude = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, item.getPosition().latitude)));
            double y = (1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2;
            String square = (long) Math.floor(x * squares) + ":" + (long) Math.floor(y * squares);
            StaticCluster<T> cluster = grid.get(square);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                grid.put(square, cluster);
            }
            cluster.add(item);
        }
        return new LinkedHashSet<>(grid.values());
    }
}
