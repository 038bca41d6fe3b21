/*
 * Authentication error payload read from JSON with an alias, a description and display text, each
 * declared non-null.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthError(
    @Expose
    @SerializedName("alias")
    val alias: String,
    @Expose
    @SerializedName("description")
    val description: String,
    @Expose
    @SerializedName("text")
    val text: String
)
