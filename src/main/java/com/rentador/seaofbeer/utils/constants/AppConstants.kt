/*
 * Holds app-wide constants: the scroll interval, the minimum order, request codes, validation
 * limits, default pagination parameters and the default map position.
 */
package com.rentador.seaofbeer.utils.constants

import com.google.android.gms.maps.model.LatLng

object AppConstants {

    const val AUTH_STRING = "8UIxDt3FD/HIGvpEp+qlhqgdaCl5eU260K2mvJ2R9dY="
    /**
     * Scroll interval in milliseconds.
     */
    const val INTERVAL_SCROLL_MILLIS: Long = 5000
    const val MIN_ORDER = 75.0

    object RequestCodes {
        const val PACK = 201
    }

    object Validation {
        const val PASSWORD_MIN_LENGTH = 6
        const val TELEPHONE_NUMBER_LENGTH = 12
        const val ORDER_MAX_NUMBER = 9999.0
    }

    /**
     *  PAGINATION
     */
    object Pagination {
        const val PER_PAGE = 100
        const val SORT_BY = 1
        const val PAGE = 1
    }

    val DEFAULT_LAT_LNG = LatLng(50.4547, 30.5238) // default Kiev
}
