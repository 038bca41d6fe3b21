/*
 * Pairs an optional day string with an optional time range, and both default to null so an empty
 * entry can be built.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeliveryDateEntity(
        @Expose @SerializedName("day")
        val day: String? = null,
        @Expose @SerializedName("delivery_time")
        val time: DeliveryTimeEntity? = null
): Serializable
