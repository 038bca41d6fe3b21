/*
 * Access token and session id, read from the JSON keys access_token and sess_id.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Bitrix24AccessTokenEntity(
    @field:Expose @field:SerializedName("access_token") val accessToken: String,
    @field:Expose @field:SerializedName("sess_id") val sessionId: String
) : Serializable {

    /**
     * A pair counts as empty when either part is empty, so both parts are needed for a usable
     * token.
     */
    fun isEmpty(): Boolean {
        return accessToken.isNullOrEmpty() || sessionId.isNullOrEmpty()
    }
}
