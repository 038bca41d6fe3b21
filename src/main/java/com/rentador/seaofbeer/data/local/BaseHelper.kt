package com.rentador.seaofbeer.data.local

import android.content.Context
import android.content.SharedPreferences

/**
 * The preferences file that a helper's typed accessors read and write.
 */
abstract class BaseHelper(context: Context) {

    protected val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences_helper", Context.MODE_PRIVATE)

    /**
     * Removes every value this helper stored.
     */
    open fun clear() {
        preferences.edit().clear().apply()
    }
}
