/*
 * Smallest request body: the auth string and a language code, which can be given in the
 * constructor or set later through the chaining withLanguage.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.model.entity.BaseEntity

class LocalFilterEntity(@Expose @SerializedName("auth_string") var authString: String,
                        @Expose @SerializedName("local") var local: String? = null) : BaseEntity() {

    fun withLanguage(language: String): LocalFilterEntity {
        this.local = language
        return this
    }
}
