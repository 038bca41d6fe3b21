/*
 * A single answer. The JSON "id" value is stored in the property ids as one string, and "custom"
 * holds optional free text.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Answer(
    @field:Expose @field:SerializedName("id") val ids: String,
    @field:Expose @field:SerializedName("custom") val custom: String?
) :
    Serializable
