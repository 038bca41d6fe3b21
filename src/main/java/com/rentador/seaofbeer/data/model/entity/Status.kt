/*
 * Wraps a single status string from a JSON response, compared by value as a data class.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Status(
        @SerializedName("status") @Expose
        val status: String
) : Serializable
