/*
 * Models one quiz question. It is answered by selecting choices or, when enabled, by free text
 * held in the mutable answer field.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Question(

        @SerializedName("id") @Expose
        val id: Int,

        @SerializedName("title") @Expose
        val title: String,

        @SerializedName("textfield") @Expose
        val textfield: Int,

        @SerializedName("answers") @Expose
        val choises: List<Choise>? = ArrayList()

) : Serializable {

    var answer: String? = null

    val isTextFieldEnabled: Boolean
        get() = textfield == 1

    /**
     * Any selected choice is enough. Otherwise free text counts only when textfield is 1. A null
     * choice list gives false before the text is looked at.
     */
    val isAnswered: Boolean
        get() {
            if (choises == null) return false

            for (choise in choises)
                if (choise.isSelected) return true

            return if (isTextFieldEnabled) !answer.isNullOrEmpty() else false
        }

    /**
     * Joins the ids of selected choices with the default ", " separator, so selected 3 and 7 give
     * "3, 7". No selection or a null list gives an empty string.
     */
    val selectedIds: String
        get() {
            if (choises == null) return ""

            val toStringList = choises
                    .filter { it.isSelected }
                    .toList()

            return toStringList.joinToString(transform = { it.id.toString() })
        }
}
