/*
 * Builds a store-search request for Gson: auth string and city are fixed at construction, while
 * language, user coordinates, product, distance bounds and search text start null and are filled
 * by chained with-methods or direct assignment.
 */
package com.rentador.seaofbeer.data.filters

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity
import com.rentador.seaofbeer.data.model.entity.Coordinates

class StoresFilterEntity(
    @SerializedName("auth_string")
    @Expose
    var authString: String,

    @SerializedName("city_id")
    @Expose
    val cityId: String
) : BaseEntity() {

    @SerializedName("local")
    @Expose
    var local: String? = null

    @SerializedName("user_coordinates")
    @Expose
    var latLngEntity: Coordinates? = null

    @SerializedName("product_id")
    @Expose
    var productId: String? = null

    /**
     * The distance bounds have no with-method and are set only by assigning the property.
     */
    @SerializedName("min_dist")
    @Expose
    var minDist: Double? = null

    @SerializedName("max_dist")
    @Expose
    var maxDist: Double? = null

    @SerializedName("search_text")
    @Expose
    var searchText: String? = null

    fun withLanguage(language: String) = apply {
        local = language
    }

    fun withProductId(productId: String) = apply {
        this.productId = productId
    }

    /**
     * Goes through toLatLngEntity, so passing null clears any coordinates set earlier.
     */
    fun withLatLng(latLng: LatLng?) = apply {
        latLngEntity = latLng.toLatLngEntity()
    }

    fun withSearchText(searchText: String?) = apply {
        this.searchText = searchText
    }
}
