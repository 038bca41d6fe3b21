/*
 * Converts an Android Location into a maps LatLng with the same coordinates.
 */
@file:JvmName("StoresFragmentKt")

package com.rentador.seaofbeer.ui.stores.main

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun Location.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
