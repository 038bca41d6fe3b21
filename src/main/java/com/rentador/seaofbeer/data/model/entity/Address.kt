/*
 * Address data that Gson fills from snake_case JSON keys. Every field is a nullable String, except
 * coordinates, which nests a Coordinates object. Any key missing from the JSON leaves its field
 * null. @Expose only matters when the Gson instance is set to skip fields that lack it.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Address : Serializable {
    @SerializedName("city_id")
    @Expose
    var cityId: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    @SerializedName("street_id")
    @Expose
    var streetId: String? = null

    @SerializedName("house")
    @Expose
    var house: String? = null

    @SerializedName("housing")
    @Expose
    var housing: String? = null

    @SerializedName("corpus")
    @Expose
    var corpus: String? = null

    @SerializedName("flat")
    @Expose
    var flat: String? = null

    @SerializedName("floor")
    @Expose
    var floor: String? = null

    @SerializedName("coordinates")
    @Expose
    var coordinates: Coordinates? = null
}
