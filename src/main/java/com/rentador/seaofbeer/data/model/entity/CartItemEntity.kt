/*
 * Holds one cart line: product id and name, quantity in number, discount, sum, availability and a
 * list of bottles that the quantity is split across. Quantity changes go through withNewNumber,
 * which needs productEntity set and enforces its minOrder. autoallocation splits number into
 * bottle counts by volume, getAllocatedVolume and getAmountForBottles total those bottles, and
 * withPrice and withAllocation merge another bottle list into this one by bottle id.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CartItemEntity constructor(
    @SerializedName("product_id")
    @Expose
    val productId: String,

    @SerializedName("product_name")
    @Expose
    val name: String?
) : Serializable {
    @SerializedName("discount")
    @Expose
    var discount: Double = 0.0

    @SerializedName("item_qty")
    @Expose
    var number: Double = 0.0

    @SerializedName("item_sum")
    @Expose
    var sum: Double = 0.0

    /**
     * Copies the scalar fields and the productEntity reference; bottles and available keep their
     * defaults.
     */
    constructor(cartItemEntity: CartItemEntity) : this(
        cartItemEntity.productId,
        cartItemEntity.name
    ) {
        this.discount = cartItemEntity.discount
        this.number = cartItemEntity.number
        this.sum = cartItemEntity.sum
        this.productEntity = cartItemEntity.productEntity
    }

    /**
     * Starts number at the product's minOrder by calling withNewNumber.
     */
    constructor(
        productId: String,
        name: String,
        productEntity: ProductEntity
    ) : this(productId, name) {
        withProductEntity(productEntity)
    }

    var productEntity: ProductEntity? = null
    private fun withProductEntity(productEntity: ProductEntity): CartItemEntity {
        this.productEntity = productEntity
        withNewNumber(productEntity.minOrder)
        return this
    }

    /**
     * Returns unchanged when there is no product, the value is the same, or it is below minOrder;
     * there is no upper limit.
     */
    fun withNewNumber(newNumber: Double): CartItemEntity {
        val productEntity = this.productEntity ?: return this
        if (newNumber == this.number) return this
        if (newNumber < productEntity.minOrder) return this
        this.number = newNumber
        return this
    }

    @SerializedName("bottles")
    @Expose
    var bottles: ArrayList<BottleEntity>? = arrayListOf()

    @SerializedName("available")
    @Expose
    var available: Boolean = true

    fun getAmountForBottles() = bottles
        ?.map { it.number * it.price }
        ?.sum()
        ?: 0.0

    /**
     * E.g. two 2.0 bottles and one 1.0 bottle give 5.0.
     */
    fun getAllocatedVolume() = bottles
        ?.map { it.number * it.vol }
        ?.sum()
        ?: 0.0

    /**
     * Fills 2.0 bottles first, then at most one each of 1.5, 1.0 and 0.5 from what is left. E.g.
     * 5.0 gives two 2.0 and one 1.0; 3.5 gives one 2.0 and one 1.5; bottles of other volumes are
     * left as they are.
     */
    fun autoallocation() {
        val volume = number
        val volume2 = (volume / 2).toInt()
        val volume15 = (volume - volume2 * 2) >= 1.5
        val volume10: Boolean
        if (volume15) {
            volume10 = ((volume - volume2 * 2) - 1.5) >= 1.0
        } else {
            volume10 = (volume - volume2 * 2) >= 1.0
        }
        val volume05: Boolean
        if (volume10) {
            volume05 =
                ((volume - volume2 * 2) - (if (volume15) 1.5 else 0.0) - 1.0) >= 0.5
        } else {
            volume05 = ((volume - volume2 * 2) - (if (volume15) 1.5 else 0.0)) >= 0.5
        }
        bottles?.forEach {
            when (it.vol) {
                2.0 -> {
                    it.number = volume2
                }

                1.5 -> {
                    it.number = if (volume15) 1 else 0
                }

                1.0 -> {
                    it.number = if (volume10) 1 else 0
                }

                0.5 -> {
                    it.number = if (volume05) 1 else 0
                }
            }
        }
    }

    /**
     * Takes the incoming list but keeps this line's counts: counts are copied into it by id before
     * it replaces the current list. If the current list is null or empty, the incoming one is
     * taken as is; if the current list is longer, nothing changes.
     */
    fun withPrice(bottles: ArrayList<BottleEntity>?): CartItemEntity {
        if (bottles == null) return this
        val thisBottles = this.bottles
        if (thisBottles == null || thisBottles.isEmpty()) {
            this.bottles = bottles
            return this
        }
        if (thisBottles.size > bottles.size) return this
        bottles.forEach { newItem ->
            this.bottles
                ?.find { newItem.id == it.id }
                ?.number
                ?.let { newItem.number = it }
        }
        this.bottles = bottles
        return this
    }

    /**
     * Keeps this line's own list and copies counts into it from the given list by id; bottles with
     * no match keep their counts.
     */
    fun withAllocation(bottles: ArrayList<BottleEntity>?): CartItemEntity {
        if (bottles == null) return this
        val thisBottles = this.bottles
        if (thisBottles == null || thisBottles.isEmpty()) {
            this.bottles = bottles
            return this
        }
        this.bottles?.forEach { newItem ->
            bottles.find { newItem.id == it.id }
                ?.number
                ?.let {
                    newItem.number = it
                }
        }
        return this
    }

    /**
     * True when the list is null or its counts add up to zero, including an empty list.
     */
    fun isNotAllocated(): Boolean {
        return (bottles?.map { it.number }?.sum() ?: return true) == 0
    }
}
