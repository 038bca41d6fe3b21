/*
 * Wraps a device token string as the single deviceToken field of a JSON request body.
 */
package com.rentador.seaofbeer.data.model.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeviceTokenRequest(
    @Expose
    @SerializedName("deviceToken")
    val deviceToken: String
)
