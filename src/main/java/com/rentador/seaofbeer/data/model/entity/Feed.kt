/*
 * Holds one news feed item. The id, title and image come through the constructor. The description,
 * posted time, promo id, type and buy flag are filled by Gson and can only be read from outside
 * the class.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Feed(
        @Expose
        @SerializedName("feed_id")
        val id: Int,

        @Expose
        @SerializedName("feed_title")
        val title: String,

        @Expose @SerializedName("img")
        val img: String
): Serializable {

        @Expose @SerializedName("description")
        var description: String? = null
                private set

        @Expose @SerializedName("posted")
        var posted: String? = null
                private set

        @Expose @SerializedName("promo_id")
        var promoId: String? = null
                private set

        @Expose @SerializedName("feed_type")
        var feedType: Type? = null
                private set

        /**
         * Stays false when the JSON has no can_buy key.
         */
        @Expose @SerializedName("can_buy")
        var canBuy: Boolean = false
                private set
}
