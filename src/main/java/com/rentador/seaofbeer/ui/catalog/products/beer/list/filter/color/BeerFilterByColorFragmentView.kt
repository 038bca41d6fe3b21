/*
 * Extends BaseMvpView with beer-list navigation and showing colors with their selected subset.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

import com.rentador.seaofbeer.base.BaseMvpView

interface BeerFilterByColorFragmentView : BaseMvpView {
    fun gotoBeerList()
    fun showColors(colors: List<String>, selected: List<String>)
}
