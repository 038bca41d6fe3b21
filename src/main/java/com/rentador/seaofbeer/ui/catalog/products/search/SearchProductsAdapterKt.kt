/*
 * True only for a list's final index; size 3 makes position 2 last.
 */
@file:JvmName("SearchProductsAdapterKt")

package com.rentador.seaofbeer.ui.catalog.products.search

fun <E> List<E>.isLastPosition(position: Int) = position == size - 1
