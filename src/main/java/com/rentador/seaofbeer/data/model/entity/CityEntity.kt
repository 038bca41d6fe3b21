/*
 * Holds one city as read through Gson: its id and name, plus delivery settings where delivery
 * defaults to false and the time and both minimum sums stay null unless given.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CityEntity(

        @Expose
        @SerializedName("city_id")
        val id: String,
        @Expose
        @SerializedName("city")
        val city: String,
        @Expose
        @SerializedName("delivery")
        val delivery: Boolean = false,
        @Expose
        @SerializedName("delivery_time")
        val delivery_time: String? = null,
        @Expose
        @SerializedName("min_sum_pickup")
        val min_sum_pickup: Int? = null,
        @Expose
        @SerializedName("min_sum_courier_delivery")
        val min_sum_courier_delivery: Int? = null

) {
    /**
     * Yields only the name, so wherever the object is turned into text it shows as the city name.
     */
    override fun toString() = city
}
