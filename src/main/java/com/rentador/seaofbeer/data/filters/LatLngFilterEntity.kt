/*
 * Request body pairing the auth string with optional user coordinates, kept mutable so they can be
 * filled in after construction; withLanguage sets local and returns the same instance for
 * chaining.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity
import com.rentador.seaofbeer.data.model.entity.Coordinates

class LatLngFilterEntity(@Expose @SerializedName("auth_string")
                         var authString: String,
                         @Expose @SerializedName("user_coordinates")
                         var latLngEntity: Coordinates? = null) : BaseEntity() {
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): LatLngFilterEntity {
        this.local = language
        return this
    }
}
