/*
 * Builds the order request sent to the server: the constructor takes the customer, order type,
 * store, sum, cart and payment type, and the body fields carry delivery data. Callers create it
 * and then call withDeliveryDetails, which either fills every delivery field from a
 * DeliveryDetailsEntity or resets them to defaults. The method returns the same instance, so it
 * can be chained onto the constructor. Gson serializes all fields under their snake_case keys.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderEntity(
    @SerializedName("user_phone")
    @Expose
    val userPhone: String,
    @SerializedName("fio")
    @Expose
    val fio: String? = null,
    @SerializedName("order")
    @Expose
    val orderType: OrderType,
    @SerializedName("shop_id")
    @Expose
    val storeId: String?,
    @SerializedName("sum")
    @Expose
    val sum: Double,
    @SerializedName("cart")
    @Expose
    val cart: List<CartItemEntity>,
    @SerializedName("payment_type")
    @Expose
    val payType: PayType
) : Serializable {

    /**
     * source, orderId, createOrderTime and callbackUrl are fixed vals, so every order sends source
     * "mobile" and empty strings for the other three.
     */
    @SerializedName("source")
    @Expose
    val source: String = "mobile"

    @SerializedName("order_id")
    @Expose
    val orderId: String = ""

    @SerializedName("create_order_time")
    @Expose
    val createOrderTime: String = ""

    @SerializedName("callback_url")
    @Expose
    val callbackUrl: String = ""

    @SerializedName("date_get_order")
    @Expose
    var dateGetOrder: String = ""

    @SerializedName("time_get_order")
    @Expose
    var timeGetOrder: String? = ""

    @SerializedName("city_id")
    @Expose
    var cityId: String = ""

    @SerializedName("street_id")
    @Expose
    var streetId: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    @SerializedName("house")
    @Expose
    var house: String? = null

    @SerializedName("housing")
    @Expose
    var housing: String? = null

    @SerializedName("corpus")
    @Expose
    var corpus: String? = null

    @SerializedName("flat")
    @Expose
    var flat: String? = null

    @SerializedName("floor")
    @Expose
    var floor: String? = null

    @SerializedName("coordinates")
    @Expose
    var coordinates: Coordinates? = null

    @SerializedName("delivery_price")
    @Expose
    var deliveryPrice: Double? = null

    @SerializedName("comment")
    @Expose
    var comment: String = ""

    @SerializedName("callback")
    @Expose
    var callback: Boolean = true

    /** fill data */

    fun withDeliveryDetails(deliveryDetailsEntity: DeliveryDetailsEntity?, defaultCityId: String): OrderEntity {
        // A null details object means no delivery data: every delivery field returns to its
        // initial value, except cityId, which takes defaultCityId instead of an empty string.
        if (deliveryDetailsEntity == null) {
            dateGetOrder = ""
            timeGetOrder = ""
            cityId = defaultCityId
            streetId = null
            street = null
            house = null
            housing = null
            corpus = null
            flat = null
            floor = null
            coordinates = null
            deliveryPrice = null
            comment = ""
            callback = true
            return this
        }
        // Otherwise every field is copied as is, overwriting any earlier call, so calling the
        // method twice leaves only the second source's values.
        dateGetOrder = deliveryDetailsEntity.dateGetOrder
        timeGetOrder = deliveryDetailsEntity.timeGetOrder
        // The !! makes a DeliveryDetailsEntity with a null cityId throw NullPointerException here,
        // after the date and time fields were already assigned.
        cityId = deliveryDetailsEntity.cityId!!
        streetId = deliveryDetailsEntity.streetId
        street = deliveryDetailsEntity.street
        house = deliveryDetailsEntity.house
        housing = deliveryDetailsEntity.housing
        corpus = deliveryDetailsEntity.corpus
        flat = deliveryDetailsEntity.flat
        floor = deliveryDetailsEntity.floor
        coordinates = deliveryDetailsEntity.coordinates
        deliveryPrice = deliveryDetailsEntity.deliveryPrice
        comment = deliveryDetailsEntity.comment
        callback = deliveryDetailsEntity.callback
        return this
    }

}
