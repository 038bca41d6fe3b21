package com.rentador.seaofbeer.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state as the presenters and the card screen check it before going online.
 */
object ConnectivityUtil {

    /**
     * True when no network is active, or the active one is not connected.
     */
    fun isDisconnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected != true
    }
}
