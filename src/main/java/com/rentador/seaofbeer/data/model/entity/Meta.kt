/*
 * Paging metadata for a list response: the total length plus the first and last index, all as
 * Ints.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Meta(
    @SerializedName("total_len")
    @Expose
    val totalLen: Int,
    @SerializedName("first_index")
    @Expose
    val firstIndex: Int,
    @SerializedName("last_index")
    @Expose
    val lastIndex: Int
) : Serializable
