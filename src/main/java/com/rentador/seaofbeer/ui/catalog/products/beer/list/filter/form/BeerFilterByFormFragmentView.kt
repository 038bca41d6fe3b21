/*
 * Adds two view calls to the base MVP view: showing forms for a nullable bulk flag, and opening
 * the beer list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import com.rentador.seaofbeer.base.BaseMvpView

interface BeerFilterByFormFragmentView : BaseMvpView {
    fun showForms(bulk: Boolean?)
    fun gotoBeerList()
}
