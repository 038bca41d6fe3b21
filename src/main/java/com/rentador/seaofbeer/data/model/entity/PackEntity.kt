/*
 * Packaging details: a mutable ArrayList of bottle entries and a bag value as Double, both from
 * JSON.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PackEntity(
    @SerializedName("bottles")
    @Expose
    val bottles: ArrayList<BottleEntity>,
    @SerializedName("bag")
    @Expose
    val bag: Double
) : Serializable
