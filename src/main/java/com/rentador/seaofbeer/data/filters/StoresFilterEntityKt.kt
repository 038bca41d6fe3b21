/*
 * Converts a map LatLng into the string Coordinates sent in request bodies.
 */
@file:JvmName("StoresFilterEntityKt")

package com.rentador.seaofbeer.data.filters

import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.data.model.entity.Coordinates

fun LatLng?.toLatLngEntity(): Coordinates? {
    if (this == null) return null
    // Formats with six decimals in the default locale, then swaps a decimal comma for a dot, so
    // 50.45 in a comma locale gives 50.450000.
    return Coordinates(
        String.format("%2.6f", latitude).replace(",", "."),
        String.format("%2.6f", longitude).replace(",", ".")
    )
}
