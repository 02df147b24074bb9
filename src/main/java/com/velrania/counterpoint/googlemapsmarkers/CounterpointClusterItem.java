package com.velrania.counterpoint.googlemapsmarkers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A counterpoint's point on the map, as the cluster manager groups it. Each instance is its own
 * key: a new item is made per counterpoint on every marker refresh.
 */
public class CounterpointClusterItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public CounterpointClusterItem(double lat, double lng, String title, String snippet) {
        this.position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}
