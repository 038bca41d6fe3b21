/*
 * Cluster item that reports its mutable latLng as position and carries marker options that
 * subclasses must assign.
 */
package com.rentador.seaofbeer.utils.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem

abstract class AbstractMarker(var latLng: LatLng) : ClusterItem {
    lateinit var marker : MarkerOptions

    override fun getPosition(): LatLng  = latLng
}
