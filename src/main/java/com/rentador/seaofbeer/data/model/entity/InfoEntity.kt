/*
 * Carries delivery information decoded from JSON by Gson, and is Serializable so it can be written
 * with Java serialization.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class InfoEntity(
    @SerializedName("type")
    @Expose
    val id: String? = null,
    @SerializedName("header")
    @Expose
    val title: String? = null
) : Serializable {

    @SerializedName("delivery_cost")
    @Expose
    var deliveryCost: String? = null
        private set

    @SerializedName("delivery_date")
    @Expose
    var deliveryDateArray: List<DeliveryDateEntity>? = null
        private set

    @SerializedName("delivery_time")
    @Expose
    var deliveryTime: String? = null
        private set

    /**
     * The JSON key "call_center" fills description; like the other body properties its setter is
     * private, so Kotlin code cannot reassign it and only Gson, which writes fields directly,
     * fills it.
     */
    @SerializedName("call_center")
    @Expose
    var description: String? = null
        private set

}
