/*
 * Adds a RecyclerView extension that attaches an ItemOffsetDecoration from a dimension id. Each
 * call adds one more decoration, so repeated calls stack their offsets.
 */
@file:JvmName("PurchaseHistoryFragmentKt")

package com.rentador.seaofbeer.ui.profile.purchases

import androidx.recyclerview.widget.RecyclerView

import com.rentador.seaofbeer.base.ItemOffsetDecoration

fun RecyclerView.setItemDecoration(id: Int) {
    addItemDecoration(ItemOffsetDecoration(context, id))
}
