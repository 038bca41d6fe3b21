/*
 * Carries a quiz's id, title and bonuses count as read by Gson, with no behavior beyond holding
 * them.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Quiz(

        @SerializedName("id") @Expose
        val id: Int,

        @SerializedName("title") @Expose
        val title: String,

        @SerializedName("bonuses") @Expose
        val bonuses: Int
) : Serializable
