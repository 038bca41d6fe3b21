/*
 * Sends taps on the add-to-cart icon and on its background to onAddToCart, which does nothing
 * unless the implementer overrides it.
 */
package com.rentador.seaofbeer.listeners

import android.view.View

import com.morepiva.R

interface OnAddToCartListener {

    fun initAddToCartListener(view: View) {
        view.findViewById<View>(R.id.ivAddToCartBackground)?.setOnClickListener {
            onAddToCart()
        }

        view.findViewById<View>(R.id.ivAddToCart)?.setOnClickListener {
            onAddToCart()
        }
    }

    fun onAddToCart() {

    }
}
