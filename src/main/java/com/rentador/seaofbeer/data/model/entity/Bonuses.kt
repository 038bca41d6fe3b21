/*
 * Bonus balance and its burning date as read from JSON. Both are nullable, and the date stays an
 * unparsed string.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Bonuses(
    @field:Expose @field:SerializedName("bonusRemain") val bonusRemain: Int?,
    @field:Expose @field:SerializedName("burningDate") val burningDate: String?
) : Serializable
