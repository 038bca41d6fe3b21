/*
 * Builds FilterManager on top of dataManager and prefHelper, so dataManager initializes first.
 */
package com.rentador.seaofbeer.di.module

import com.rentador.seaofbeer.data.FilterManager

val filterManager: FilterManager = FilterManager(dataManager, prefHelper)
