/*
 * Exposes App.context as a top-level Context, read once on first access.
 */
package com.rentador.seaofbeer.di.module

import android.content.Context
import com.rentador.seaofbeer.App

val baseContext: Context = App.context
