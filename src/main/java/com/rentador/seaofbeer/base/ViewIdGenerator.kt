package com.rentador.seaofbeer.base

import android.os.Build
import android.view.View
import java.util.concurrent.atomic.AtomicInteger

object ViewIdGenerator {
    private val sNextGeneratedId: AtomicInteger = AtomicInteger(1)

    fun generateViewId(): Int {
        // Below API 17 there is no View.generateViewId, so ids come from a local counter.
        return if (Build.VERSION.SDK_INT < 17) {
            var result: Int
            var newValue: Int
            do {
                result = sNextGeneratedId.get()
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                newValue = result + 1
                if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            } while (!sNextGeneratedId.compareAndSet(result, newValue))
            result
        } else {
            View.generateViewId()
        }
    }
}
