/*
 * Converts a nullable LatLng into Coordinates holding latitude and longitude as strings, returning
 * null for null.
 */
@file:JvmName("CarrierDeliveryFragmentPresenterKt")

package com.rentador.seaofbeer.ui.cart.delivery.carrier

import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.data.model.entity.Coordinates

fun LatLng?.toCoordinates(): Coordinates? {
    if(this == null)
        return null

    return Coordinates(this.latitude.toString(), this.longitude.toString())
}
