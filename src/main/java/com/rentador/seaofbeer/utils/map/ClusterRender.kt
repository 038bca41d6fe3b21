/*
 * Renders clustered map markers. A single item is drawn with the icon from its own prebuilt marker
 * options. Groups of two or more get a generated bitmap showing the item count. One IconGenerator,
 * set up once in init with a custom layout, text style and background, produces both cluster
 * icons, so both cluster hooks draw the same image for a given size.
 */
package com.rentador.seaofbeer.utils.map

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.rentador.seaofbeer.R

class ClusterRender(val context: Context, val map: GoogleMap, clusterManager: ClusterManager<AbstractMarker>) : DefaultClusterRenderer<AbstractMarker>(context, map, clusterManager) {

    private val iconGenerator: IconGenerator

    init {
        iconGenerator =  IconGenerator(context)
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        iconGenerator.setContentView(layoutInflater.inflate(R.layout.cluster_view, null, false))
        iconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance)
        iconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_cluster_image)!!)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<AbstractMarker>): Boolean {
        // Only groups of more than one marker are drawn as a cluster
        return cluster.size > 1
    }

    override fun onBeforeClusterItemRendered(item: AbstractMarker, markerOptions: MarkerOptions) {
        // Only the icon is copied; reading the lateinit marker throws if the item's subclass never
        // assigned it.
        val markerTwin = item.marker
        markerOptions.icon(markerTwin.icon)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<AbstractMarker>, markerOptions: MarkerOptions) {
        // A cluster of 5 items is labelled "5" and anchored at its centre, so the bubble sits on
        // the cluster position.
        markerOptions
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(cluster.size.toString())))
                .anchor(0.5f, 0.5f)
    }

    override fun getDescriptorForCluster(cluster: Cluster<AbstractMarker>): BitmapDescriptor {

        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(cluster.size.toString()))
    }
}
