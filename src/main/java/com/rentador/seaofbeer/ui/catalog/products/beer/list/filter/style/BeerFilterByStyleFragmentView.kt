/*
 * Extends the base view with showing styles plus selections and returning to the beer list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import com.rentador.seaofbeer.base.BaseMvpView

interface BeerFilterByStyleFragmentView : BaseMvpView {
    fun showStyles(styles: List<String>, selected: List<String>)

    fun gotoBeerList()
}
