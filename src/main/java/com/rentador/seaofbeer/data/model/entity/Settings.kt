/*
 * Stores user preferences under their @SerializedName keys. Every field has a default, and
 * language comes from LocaleHelper.language when a Settings is created without one.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.data.local.LocaleHelper

import java.io.Serializable

data class Settings(
        @SerializedName("language") var language: String = LocaleHelper.language,
        @SerializedName("isPushEnabled") var isPushEnabled: Boolean = true,
        @SerializedName("isSoundEnabled") var isSoundEnabled: Boolean = true,
        @SerializedName("isVibrationEnabled") var isVibrationEnabled: Boolean = true
) : Serializable
