/*
 * Request body for a delivery cost query. The auth string, city, street and house are fixed at
 * construction, while coordinates, street id, sum and language are optional and set afterwards.
 * withLanguage sets local and returns this same instance, so it can follow the constructor in one
 * expression.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity
import com.rentador.seaofbeer.data.model.entity.Coordinates

class DeliveryCostFilterEntity(@Expose @SerializedName("auth_string")
                               var authString: String,
                               @Expose @SerializedName("city_id")
                               val cityId: String,
                               @Expose @SerializedName("street")
                               val street: String,
                               @Expose @SerializedName("house")
                               val house: String) : BaseEntity() {
    @Expose
    @SerializedName("user_coordinates")
    var latLngEntity: Coordinates? = null
    @Expose
    @SerializedName("street_id")
    var streetId: String? = null
    @Expose
    @SerializedName("sum")
    var sum: Double? = null
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): DeliveryCostFilterEntity {
        this.local = language
        return this
    }
}
