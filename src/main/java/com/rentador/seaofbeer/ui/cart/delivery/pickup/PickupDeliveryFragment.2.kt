package com.rentador.seaofbeer.ui.cart.delivery.pickup

import android.content.Context

import com.rentador.seaofbeer.data.model.entity.StoreEntity
import com.rentador.seaofbeer.utils.MapHelper
import com.rentador.seaofbeer.utils.map.AbstractMarker

/**
 * Builds the map marker for this store by passing the whole entity to MapHelper.createMarker1.
 */
fun StoreEntity.getMarkerOptions(context: Context): AbstractMarker {
    return MapHelper.createMarker1(
        context,
        this
    )
}
