// Stands in for kandroid's delayed-run helpers (com.pawegio.kandroid): run a block after a delay,
// through an Android Handler.
package com.pawegio.kandroid

import android.os.Handler
import android.os.Looper

/** Runs the block after the delay on the calling thread's looper (the main one if it has none). */
fun runDelayed(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.myLooper() ?: Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
}

/** Runs the block after the delay on the main (UI) thread. */
fun runDelayedOnUiThread(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
}
