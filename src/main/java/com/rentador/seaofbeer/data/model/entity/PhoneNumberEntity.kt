/*
 * Data class pairing a phone number, held as Long, with a status; equality compares both fields.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PhoneNumberEntity(
    @SerializedName("phone_number")
    @Expose
    val phoneNumber : Long,
    @SerializedName("status")
    @Expose
    val status : String
): Serializable
