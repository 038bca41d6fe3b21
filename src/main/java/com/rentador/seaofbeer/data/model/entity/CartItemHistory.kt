/*
 * Holds one line of a past order, read by Gson: product id, optional name and quantity, which
 * defaults to 0.0 in Kotlin calls.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CartItemHistory constructor(
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("product_name")
    @Expose
    val name: String?,
    @SerializedName("item_qty")
    @Expose
    var number: Double = 0.0
) : Serializable
