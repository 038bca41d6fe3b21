/*
 * Request body for a single product. The auth string, city id and product id are fixed at
 * construction, and an optional shop id and language are sent alongside them. shopId can be read
 * from outside but assigned only inside the class. withLanguage sets local and returns this same
 * object for chaining.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity

class ProductFilterEntity(@Expose @SerializedName("auth_string")
                          var authString: String,
                          @Expose @SerializedName("city_id")
                          val cityId: String,
                          @Expose @SerializedName("product_id")
                          val productId: String) : BaseEntity() {
    @Expose
    @SerializedName("shop_id")
    var shopId: String? = null
        private set
    @Expose
    @SerializedName("local")
    var local: String? = null

    fun withLanguage(language: String): ProductFilterEntity {
        this.local = language
        return this
    }
}
