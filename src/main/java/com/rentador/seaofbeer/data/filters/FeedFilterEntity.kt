/*
 * Request body for a paged feed query, sending the auth string, city id, page number and page
 * size, plus an optional language set through withLanguage, which returns the same instance for
 * chaining.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity

class FeedFilterEntity(@Expose @SerializedName("auth_string")
                       var authString: String,
                       @Expose @SerializedName("city_id")
                       val cityId: String,
                       @Expose @SerializedName("page")
                       val page: Int,
                       @Expose @SerializedName("per_page")
                       val perPage: Int) : BaseEntity() {
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): FeedFilterEntity {
        this.local = language
        return this
    }
}
