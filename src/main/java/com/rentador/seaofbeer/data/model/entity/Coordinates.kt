/*
 * Keeps a latitude and longitude as the strings the JSON gives for them.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Coordinates(
        @Expose
        @SerializedName("lat")
        val lat: String,
        @Expose
        @SerializedName("lon")
        val lon: String
): Serializable {
        /**
         * Parses both strings to Double on each call, and a non-numeric value throws
         * NumberFormatException.
         */
        fun getLatLng() = LatLng(lat.toDouble(), lon.toDouble())
}
