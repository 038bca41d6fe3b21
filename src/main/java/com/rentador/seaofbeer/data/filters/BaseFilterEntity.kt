/*
 * Request body with the auth string, an optional city id and a language code under the serialized
 * names shown; withLanguage sets local and returns the same object for chaining.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity

class BaseFilterEntity(@Expose @SerializedName("auth_string")
                       var authString: String,
                       @Expose @SerializedName("city_id")
                       val cityId: String? = null) : BaseEntity() {
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): BaseFilterEntity {
        this.local = language
        return this
    }
}
