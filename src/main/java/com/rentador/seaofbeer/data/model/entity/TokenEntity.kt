/*
 * Holds an access token, a refresh token and a lifetime, mapped by Gson from snake_case JSON keys.
 * As a data class it has value equality and copy.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenEntity(@Expose
                @SerializedName("token")
                val token: String,
                @Expose
                @SerializedName("refresh_token")
                val refreshToken : String,
                @Expose
                @SerializedName("lifetime")
                val lifetime: Int)
