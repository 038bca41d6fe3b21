/*
 * Holds one promotion from a product's promo list as Gson reads it. All three fields are nullable,
 * so any missing key stays null.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PromoEntity(
        @SerializedName("type") @Expose
        val type: String?,
        @SerializedName("label") @Expose
        val label: String?,
        @SerializedName("label_img") @Expose
        val labelImg: String?
) : Serializable
