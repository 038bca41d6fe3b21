/*
 * Response to a user update, holding the buyer plus a token pair and lifetime.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PatchUserEntity(
    @SerializedName("uid")
    @Expose
    val uid: String,
    @SerializedName("res")
    @Expose
    val res: Long,
    @SerializedName("buyer")
    @Expose
    val buyer: UserEntity,
    @SerializedName("token")
    @Expose
    val token: String,
    @SerializedName("refresh_token")
    @Expose
    val refreshToken: String,
    @SerializedName("lifetime")
    @Expose
    val lifetime: Int = 0
) {
    /**
     * Bundles token, refreshToken and lifetime into a new TokenEntity; lifetime is 0 when
     * constructed without it.
     */
    fun getTokenEntity(): TokenEntity {
        return TokenEntity(token, refreshToken, lifetime)
    }
}
