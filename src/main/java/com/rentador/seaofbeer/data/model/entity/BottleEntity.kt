/*
 * A bottle option with id, volume and price from JSON. Only the quantity (btl_qty) is mutable, so
 * it can change after parsing.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BottleEntity(
    @field:Expose @field:SerializedName("btl_id") val id: Int,
    @field:Expose @field:SerializedName("vol") val vol: Double,
    @field:Expose @field:SerializedName("price") val price: Double,
    @field:Expose @field:SerializedName("btl_qty") var number: Int
) : Serializable
