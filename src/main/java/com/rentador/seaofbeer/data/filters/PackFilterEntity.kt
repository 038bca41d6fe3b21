/*
 * Request body with the auth string and city id fixed at construction, plus a shop id and a
 * language sent as shop_id and local; withLanguage sets local and returns the same instance.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity

class PackFilterEntity(@Expose @SerializedName("auth_string")
                       var authString: String,
                       @Expose @SerializedName("city_id")
                       val cityId: String) : BaseEntity() {
    @Expose
    @SerializedName("shop_id")
    var shopId: String? = null
        /**
         * Outside code can read shopId, but only this class can assign it.
         */
        private set
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): PackFilterEntity {
        this.local = language
        return this
    }
}
