/*
 * Holds an option with an id and title read by Gson; isSelected is local state without @Expose.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Choise constructor(
    @SerializedName("id")
    @Expose
    val id: Int,
    @SerializedName("title")
    @Expose
    val title: String
) : Serializable {
    var isSelected = false
}
