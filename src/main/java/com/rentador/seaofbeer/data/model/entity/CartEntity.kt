/*
 * Holds a shopping cart that Gson reads and writes by the @Expose fields: order type, city,
 * totals, store, discount and the item list, plus client-side state such as pay type and an
 * isNormalized flag. Each with* method changes this same instance and returns it, so calls can be
 * chained. withNormalized merges a cart computed elsewhere into this one and sets isNormalized;
 * add clears the flag, so a cart changed after a merge needs merging again.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CartEntity constructor(
    @SerializedName("auth_string")
    @Expose
    var authString: String,
    @SerializedName("order_type")
    @Expose
    var orderType: String,
    @SerializedName("city_id")
    @Expose
    var placeId: String,
    @SerializedName("sum")
    @Expose
    var sum: Double,
    @SerializedName("delivery_price")
    @Expose
    var deliveryPrice: Double,
    @SerializedName("cart")
    @Expose
    val items: ArrayList<CartItemEntity> = arrayListOf()
) : BaseEntity(),
    Serializable {

    @SerializedName("shop_id")
    @Expose
    var storeId: String? = null

    @SerializedName("discount")
    @Expose
    var discount: Double? = null

    @SerializedName("shop")
    @Expose
    var store: StoreEntity? = null

    var payType: PayType = PayType.cash
    /**
     * Takes the delivery price off the total, e.g. sum 550.0 with deliveryPrice 50.0 gives 500.0.
     */
    val sumItems: Double
        get() = (sum - deliveryPrice)

    var isOrderForAnother = false
    private var needChange: String? = null
    var isNormalized = false
    /**
     * Maps the raw string to the enum; any value other than "preorder" or "delivery", including
     * null-free junk, falls back to delivery.
     */
    val orderType_2: OrderType
        get() = when (orderType) {
            "preorder" -> OrderType.preorder
            "delivery" -> OrderType.delivery
            else -> OrderType.delivery
        }

    /**
     * Choosing delivery also clears storeId, while preorder keeps any store already set.
     */
    fun withOrderType(order: OrderType): CartEntity {
        when (order) {
            OrderType.preorder -> {
                orderType = "preorder"
            }

            OrderType.delivery -> {
                orderType = "delivery"
                storeId = null
            }
        }
        return this
    }

    fun withPayType(payType: PayType): CartEntity {
        this.payType = payType
        // Card payment drops needChange; other pay types keep it.
        if (payType == PayType.card) needChange = null
        return this
    }

    fun withStoreId(storeId: String): CartEntity {
        this.storeId = storeId
        return this
    }

    /**
     * Copies sum, discount and deliveryPrice from the given cart, then, for each item here whose
     * productId matches one there, copies discount, sum and availability and merges bottles
     * through withPrice. Items here with no match are kept unchanged.
     */
    fun withNormalized(cartEntity: CartEntity): CartEntity {
        this.sum = cartEntity.sum
        this.discount = cartEntity.discount
        this.deliveryPrice = cartEntity.deliveryPrice
        // Missing products are added only when the counts differ, so two equal-sized lists with
        // different products add nothing.
        if (items.size != cartEntity.items.size) {
            val diff: List<CartItemEntity> = cartEntity.items.filter { cartItem ->
                !items.any { it.productId == cartItem.productId }
            }
            items.addAll(diff)
        }
        items.forEach { cartItem ->
            cartEntity.items.forEach { cartItem2 ->
                if (cartItem.productId == cartItem2.productId) {
                    cartItem.discount = cartItem2.discount
                    cartItem.sum = cartItem2.sum
                    cartItem.withPrice(cartItem2.bottles)
                    cartItem.available = cartItem2.available
                }
            }
        }
        isNormalized = true
        return this
    }

    fun isEmpty(): Boolean = items.isEmpty()

    fun withCityId(placeId: String): CartEntity {
        this.placeId = placeId
        return this
    }

    /**
     * Any new item makes the cart stale, so the flag is cleared before adding.
     */
    fun add(cartItemEntity: CartItemEntity): Boolean {
        this.isNormalized = false
        return items.add(cartItemEntity)
    }

}
