/*
 * Request body for posting a product review, holding the auth string, product id, user name,
 * feedback text and a Double rating, each serialized under a snake_case JSON key.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NewCommentEntity(
    @SerializedName("auth_string")
    @Expose
    val authString: String,
    @SerializedName("product_id")
    @Expose
    val productId: String,
    @SerializedName("user_name")
    @Expose
    val userName: String,
    @SerializedName("feedback_text")
    @Expose
    val feedbackText: String,
    @SerializedName("rate")
    @Expose
    val rate: Double
) :
    BaseEntity(),
    Serializable
