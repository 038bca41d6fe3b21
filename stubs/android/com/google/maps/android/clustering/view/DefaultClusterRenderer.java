// Stand-in for android-maps-utils' DefaultClusterRenderer, whose real one animates markers on
// Google Play services' map: puts each group that shouldRenderAsCluster accepts on the map as one
// marker and the items of the other groups as a marker each, through the hooks a subclass
// overrides, and remembers which marker shows which item or cluster.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int MIN_CLUSTER_SIZE = 4;

    private final Context context;
    private final GoogleMap map;
    private final Map<Marker, T> markerToItem = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerToCluster = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(getDescriptorForCluster(cluster));
    }

    /** The item count on the library's default bubble. */
    protected BitmapDescriptor getDescriptorForCluster(Cluster<T> cluster) {
        return BitmapDescriptorFactory.fromBitmap(new IconGenerator(context).makeIcon(String.valueOf(cluster.getSize())));
    }

    /** Replaces the markers of the last clustering with those of these clusters. */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        removeMarkers();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                markerToCluster.put(map.addMarker(markerOptions), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
                    onBeforeClusterItemRendered(item, markerOptions);
                    markerToItem.put(map.addMarker(markerOptions), item);
                }
            }
        }
    }

    public void removeMarkers() {
        for (Marker marker : markerToItem.keySet()) {
            marker.remove();
        }
        for (Marker marker : markerToCluster.keySet()) {
            marker.remove();
        }
        markerToItem.clear();
        markerToCluster.clear();
    }

    /** The item a marker shows, or null for a cluster's or another marker. */
    public T getClusterItem(Marker marker) {
        return markerToItem.get(marker);
    }

    /** The cluster a marker shows, or null. */
    public Cluster<T> getCluster(Marker marker) {
        return markerToCluster.get(marker);
    }
}
