/*
 * Open base class that stamps device details into JSON: the SDK level, a fixed bundle version, the
 * device model, the stored phone number and the OS name "Android".
 */
package com.rentador.seaofbeer.data.model.entity

import android.os.Build
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rentador.seaofbeer.utils.constants.RestConstants

/**
 * Defaults are read when the object is created. If prefHelper is null, phone becomes the literal
 * text "null", because toString on a null receiver returns "null".
 */
open class BaseEntity(
    @field:Expose @field:SerializedName("system_version")
    var system_version: String = Build.VERSION.SDK_INT.toString(),

    @field:Expose @field:SerializedName("bundle_version")
    var bundle_version: String = "1.143",

    @field:Expose @field:SerializedName("device_name")
    var device_name: String = Build.MODEL,

    @field:Expose @field:SerializedName("phone")
    var phone: String = RestConstants.prefHelper?.phoneNumber.toString(),

    @field:Expose @field:SerializedName("os")
    var os: String = "Android"
) {

    /**
     * Re-reads the values that may have changed since construction, such as a phone number saved
     * later. os is left as it is, and "1.143" must be kept in step with the constructor default.
     */
    fun applyActualValues() {
        system_version = Build.VERSION.SDK_INT.toString()
        bundle_version = "1.143"
        device_name = Build.MODEL
        phone = RestConstants.prefHelper?.phoneNumber.toString()
    }

}
