/*
 * One past order as decoded from the server: id, date, sum, status, city and shop with its name
 * and address, plus the ordered cart lines. All fields are non-null vals, but Gson fills them by
 * reflection, so a missing JSON key still leaves null.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderHistory(
    @SerializedName("order_id")
    @Expose
    val orderId: String,
    @SerializedName("order_date")
    @Expose
    val orderDate: String,
    @SerializedName("sum")
    @Expose
    val sum: Double,
    @SerializedName("status")
    @Expose
    val status: String,
    @SerializedName("city_id")
    @Expose
    val cityId: String,
    @SerializedName("shop_id")
    @Expose
    val shopId: String,
    @SerializedName("shop_name")
    @Expose
    val shopName: String,
    @SerializedName("address")
    @Expose
    val address: String,
    @SerializedName("cart")
    @Expose
    val cart: List<CartItemHistory>
) : Serializable
