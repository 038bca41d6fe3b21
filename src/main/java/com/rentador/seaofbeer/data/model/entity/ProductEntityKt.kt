/*
 * Formats an Int amount with a product's unit for R.string.unit. A unit longer than two characters
 * is cut to its first two, so "pcs." becomes "pc".
 */
@file:JvmName("ProductEntityKt")

package com.rentador.seaofbeer.data.model.entity

import android.content.Context

import com.rentador.seaofbeer.R

fun Int.formatUnit(context: Context, product: ProductEntity): String {
    val amount = this
    val unit = if (product.unit.length > 2) product.unit.substring(0, 2) else product.unit

    return context.getString(R.string.unit, amount, unit)
}
