/*
 * Immutable pair of a language code and a phone number, serialized as local and phone.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyOrderFilter(@Expose @SerializedName("local") val local: String,
                    @Expose @SerializedName("phone") val phone: String)
