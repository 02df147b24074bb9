/*
 * Customises how Google Maps clustering draws CounterpointClusterItem markers. Groups of five or
 * more become clusters tinted by size, and single items use one droplet icon with their title and
 * snippet. showInfoWindow only records an item; its info window opens when that item's marker is
 * next rendered.
 */
package com.velrania.counterpoint.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.velrania.counterpoint.R;
import com.velrania.counterpoint.googlemapsmarkers.CounterpointClusterItem;

public class CounterpointClusterRenderer extends DefaultClusterRenderer<CounterpointClusterItem>
{

    private CounterpointClusterItem clusterItemToShowInfoWindow = null;
    /**
     * Loaded once per renderer and shared by every item marker.
     */
    final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_general_droplet);

    public CounterpointClusterRenderer(Context context, GoogleMap map, ClusterManager<CounterpointClusterItem> clusterManager)
    {
        super(context, map, clusterManager);
    }

    public void showInfoWindow(CounterpointClusterItem clusterItem)
    {
        clusterItemToShowInfoWindow = clusterItem;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<CounterpointClusterItem> cluster)
    {
        return cluster.getSize() >= 5;
    }

    @Override
    protected void onBeforeClusterItemRendered(CounterpointClusterItem item, MarkerOptions markerOptions)
    {
        markerOptions.icon(icon)
                .title(item.getTitle())
                .snippet(item.getSnippet());
    }

    @Override
    protected void onClusterItemRendered(CounterpointClusterItem clusterItem, Marker marker)
    {
        super.onClusterItemRendered(clusterItem, marker);

        // Matched with equals, so the item passed to showInfoWindow must compare equal to the
        // rendered one.
        if(clusterItem.equals(clusterItemToShowInfoWindow))
        {
            marker.showInfoWindow();
        }
    }

    @Override
    protected int getColor(int clusterSize)
    {
        final float maxHue = 220;
        final float maxClusterSizeRange = 300;
        // Sizes are clamped to 300 and inverted, then squared and divided by 90000 (300 squared)
        // to give a 0 to 1 fraction. Size 5 gives 295, about 0.967 and a hue near 213 (blue); size
        // 150 gives 0.25 and hue 55; size 300 or more gives hue 0 (red). Saturation is always 1
        // and brightness 0.6.
        int reDistributedClusterSize =  300 - (int) Math.min(clusterSize, maxClusterSizeRange);
        float hueRange = (reDistributedClusterSize * reDistributedClusterSize) / 90000f;

        return Color.HSVToColor(new float[]{hueRange * maxHue,1,0.6f});
    }
}
