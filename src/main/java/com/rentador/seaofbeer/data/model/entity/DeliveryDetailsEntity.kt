/*
 * Carries the address and timing of a delivery order, mapped to JSON keys by Gson. The date, time,
 * price, comment and callback fields are mutable, so they can change after the address is set.
 * removeCache clears the date, time and comment and keeps the address.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeliveryDetailsEntity(
        @Expose
        @SerializedName("date_get_order")
        var dateGetOrder: String,

        @Expose
        @SerializedName("time_get_order")
        var timeGetOrder: String?,

        @Expose
        @SerializedName("city")
        val city: String,

        @Expose
        @SerializedName("city_id")
        val cityId: String?,

        @Expose
        @SerializedName("street_id")
        val streetId: String?,

        @Expose
        @SerializedName("street")
        val street: String?,

        @Expose
        @SerializedName("house")
        val house: String?,

        @Expose
        @SerializedName("housing")
        val housing: String?,

        @Expose
        @SerializedName("corpus")
        val corpus: String?,

        @Expose
        @SerializedName("flat")
        val flat: String?,

        @Expose
        @SerializedName("floor")
        val floor: String?,

        @Expose
        @SerializedName("coordinates")
        val coordinates: Coordinates?,

        @Expose
        @SerializedName("delivery_price")
        var deliveryPrice: Double,

        @Expose @SerializedName("comment")
        var comment: String,
        @Expose @SerializedName("callback")
        var callback: Boolean = true
): Serializable {

        /**
         * Has no Expose annotation, so a Gson instance set to include only exposed fields leaves
         * it out of the JSON.
         */
        var carrierCache: CarrierCache? = null

        /**
         * Null parts are written as the text null, so a missing street gives "A, null, 5" for city
         * A and house 5.
         */
        fun getDescription() = "$city, $street, $house"
        /**
         * True when streetId is null or empty, so an address with no street id counts as picked on
         * the map.
         */
        fun isPickedOnMap(): Boolean = streetId.isNullOrEmpty()
        /**
         * True only while coordinates is still null.
         */
        fun isNotPickedOnMapYet(): Boolean = coordinates == null

        /**
         * Blanks rather than nulls the three fields, so the non-null dateGetOrder and comment stay
         * valid.
         */
        fun removeCache() {
                dateGetOrder = ""
                timeGetOrder = ""
                comment = ""
        }
}
