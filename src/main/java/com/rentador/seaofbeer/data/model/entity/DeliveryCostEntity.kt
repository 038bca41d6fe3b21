/*
 * Carries a delivery cost answer: whether the address was geocoded, whether it lies inside a zone,
 * the zone type name and the cost as a Double.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeliveryCostEntity (
        @Expose
        @SerializedName("geocoded")
        val geocoded: Boolean,
        @Expose
        @SerializedName("in_zone")
        val inZone: Boolean,
        @Expose
        @SerializedName("zone_type")
        val zoneType: String,
        @Expose
        @SerializedName("delivery_cost")
        val deliveryCost: Double
)
