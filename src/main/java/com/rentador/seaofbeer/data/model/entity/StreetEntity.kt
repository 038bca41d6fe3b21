/*
 * Holds one street as an id and a name, read by Gson from the street_id and street JSON keys.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StreetEntity(@Expose
                   @SerializedName("street_id")
                   val id: String,
                   @Expose
                   @SerializedName("street")
                   val street: String) : Serializable
