/*
 * Holds one user comment read from JSON, with author login, creation time and text as strings and
 * an integer rate; being Serializable, it can be passed on as a whole object.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CommentEntity(
        @Expose @SerializedName("user_login")
        val userName: String,
        @Expose @SerializedName("date_time")
        val createdAt: String,
        @Expose @SerializedName("feedback_text")
        val message: String,
        @Expose @SerializedName("rate")
        val rate: Int): Serializable
