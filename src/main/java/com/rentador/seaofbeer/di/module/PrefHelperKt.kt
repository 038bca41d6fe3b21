/*
 * Holds one PrefHelper, built on App.context when this file's class is first used.
 */
@file:JvmName("PrefHelperKt")

package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.data.local.PrefHelper

val prefHelper: PrefHelper = PrefHelper(App.context)
