/*
 * Avatar response: the JSON "avatar" value is stored in url, alongside the uuid.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AvatarResponseEntity(
    @field:Expose
    @field:SerializedName("uuid")
    val uuid: String,

    @field:Expose
    @field:SerializedName("avatar")
    val url: String
) : Serializable
