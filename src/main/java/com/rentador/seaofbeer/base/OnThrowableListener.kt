/*
 * Error callback whose default implementation only logs the throwable through Timber.
 */
package com.rentador.seaofbeer.base

import timber.log.Timber

interface OnThrowableListener {

    fun onThrowable(throwable: Throwable) {
        Timber.e(throwable)
    }
}
