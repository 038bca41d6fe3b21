/*
 * Holds an avatar image encoded as a base64 string. It is null when no image is set.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AvatarEntity(
    @field:Expose
    @field:SerializedName("base64")
    val base64: String? = null
) : Serializable
