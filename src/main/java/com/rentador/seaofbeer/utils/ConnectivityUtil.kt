/*
 * Reports whether the device is offline, as seen by the platform's ConnectivityManager.
 */
package com.rentador.seaofbeer.utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtil {

    /**
     * True when the device has no connected network.
     */
    @Suppress("DEPRECATION")
    fun isDisconnected(context: Context?): Boolean {
        // A null context or a missing manager counts as disconnected.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return manager.activeNetworkInfo?.isConnected != true
    }
}
