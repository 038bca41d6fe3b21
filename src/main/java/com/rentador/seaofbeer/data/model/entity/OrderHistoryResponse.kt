/*
 * A page of order history: Meta gives the paging bounds, and orders may be null when the JSON
 * omits it.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderHistoryResponse(
    @SerializedName("meta_data")
    @Expose
    val metaData: Meta,
    @SerializedName("orders")
    @Expose
    val orders: List<OrderHistory>?
) : Serializable
