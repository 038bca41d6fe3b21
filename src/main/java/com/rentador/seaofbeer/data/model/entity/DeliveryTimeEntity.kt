/*
 * Holds a time range read from the JSON keys from and to, which are stored in fields named id and
 * title, and both may be null.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeliveryTimeEntity(
        @Expose
        @SerializedName("from")
        val id: String? = null,
        @Expose
        @SerializedName("to")
        val title: String? = null
): Serializable
