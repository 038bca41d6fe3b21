package com.rentador.seaofbeer.utils

import android.content.res.Resources
import kotlin.math.roundToInt

object ViewUtil {

    /**
     * Converts density-independent pixels to pixels of this device's screen.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
