/*
 * Converts a dp value to whole pixels using the system display density.
 */
@file:JvmName("MapHelperKt")

package com.rentador.seaofbeer.utils

import android.content.res.Resources

import kotlin.math.roundToInt

fun Int.dpToPx() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
