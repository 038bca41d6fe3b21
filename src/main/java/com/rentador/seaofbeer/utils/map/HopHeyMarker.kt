/*
 * Cluster item that builds its marker options at construction. It places them at the given
 * position with an icon made from a vector drawable, ic_location_mp by default. Title and snippet
 * are always null.
 */
package com.rentador.seaofbeer.utils.map

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.utils.MapHelper

class HopHeyMarker(latLng: LatLng, context: Context, drawable: Int = R.drawable.ic_location_mp) : AbstractMarker(latLng) {

    init {
        val markerOptions: MarkerOptions = MarkerOptions().position(latLng).icon(MapHelper.bitmapDescriptorFromVector(context, drawable))
        marker = markerOptions
    }

    override fun getTitle(): String? = null

    override fun getSnippet(): String? = null
}
