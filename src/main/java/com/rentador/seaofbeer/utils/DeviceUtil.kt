/*
 * Checks whether the device's Build.MODEL exactly equals one fixed model code.
 */
package com.rentador.seaofbeer.utils

import android.os.Build

object DeviceUtil {
    private const val SAMSUNG_S_10 = "SM-G9730"

    fun isSamsungDevice() = Build.MODEL == SAMSUNG_S_10
}
