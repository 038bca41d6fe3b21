/*
 * Adds the sort highlight and list navigation calls to BaseMvpView.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

import com.rentador.seaofbeer.base.BaseMvpView

interface BeerSortFragmentView : BaseMvpView {
    fun showSelectedSort(sortBy: Int)

    fun gotoBeerList()
}
