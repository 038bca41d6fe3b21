/*
 * Server reply to an order: timestamp is declared non-null, while order id, error, data and
 * signature are nullable, so callers must check which of them arrived.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderResponseEntity(
    @SerializedName("timestamp")
    @Expose
    val timestamp: String,
    @SerializedName("order_id")
    @Expose
    val orderId: String?,
    @SerializedName("error")
    @Expose
    val error: String?,
    @SerializedName("data")
    @Expose
    val data: String?,
    @SerializedName("signature")
    @Expose
    val signature: String?
) : Serializable
