/*
 * Holds a status and a message, both nullable, read from the JSON fields status and message.
 */
package com.rentador.seaofbeer.data.filters

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyOrderStatus(@Expose @SerializedName("status") val status: String?,
                    @Expose @SerializedName("message") val message: String?)
