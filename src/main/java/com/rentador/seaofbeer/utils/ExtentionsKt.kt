/*
 * Extension functions that parse digit strings into Long and format Int and Double values as
 * display text; each String.format call uses the default locale, so decimal separators follow the
 * device settings.
 */
package com.rentador.seaofbeer.utils

import android.content.Context
import com.rentador.seaofbeer.R
import kotlin.math.floor
import kotlin.math.roundToInt
import timber.log.Timber

fun String.toNumber(): Long {
    // Removes everything except ASCII letters, digits and spaces, so "1,200" becomes "1200" and
    // parses to 1200; empty input or any letter or space that is left fails toLong and returns 0.
    val digits = this.replace(Regex("[^A-Za-z0-9 ]"), "")
    return try {
        digits.toLong()
    } catch (e: Exception) {
        Timber.e(e)
        0
    }
}

fun Int?.toNumber(): String {
    return when {
        // Null and zero both give an empty string.
        this == null || this == 0 -> ""
        else -> "$this"
    }
}

fun Int.toStoreNumber(): String {
    // Pads to at least three digits after the numero sign, so 7 gives "№007".
    return "\u2116" + String.format("%03d", this)
}

fun Double.toNumber(): CharSequence {
    return when {
        // Whole finite values drop the fraction, so 5.0 gives "5"; NaN fails the equality test and
        // prints as "NaN".
        this == floor(this) && !this.isInfinite() -> roundToInt().toString()
        else -> "$this"
    }
}

fun Double.toPrice(): CharSequence {
    return String.format("%.2f", this)
}

fun Double.formatDistance(context: Context): String {
    return context.getString(R.string.distance, String.format("%.1f", this))
}

fun Double.formatFortress(): String {
    return String.format("%.1f\u00b0", this)
}

fun Double.formatBitter(): String {
    return "$this"
}

fun Double.formatDensity(): String {
    return String.format("%.1f%%", this)
}

fun Double.format(digits: Int) = String.format("%.${digits}f", this)
