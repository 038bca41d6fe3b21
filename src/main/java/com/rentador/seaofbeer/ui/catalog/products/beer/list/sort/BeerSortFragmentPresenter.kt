/*
 * Keeps the chosen sort id in the shared filterManager and echoes it to the view: onSort writes
 * the id and then reloads, and load reports the stored value.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.di.module.filterManager

@InjectViewState
class BeerSortFragmentPresenter : BasePresenter<BeerSortFragmentView>() {
    fun onSort(sortId: Int) {
        filterManager.beerListFilter.sortBy = sortId
        load()
    }

    override fun load() {
        super.load()
        viewState.showSelectedSort(filterManager.beerListFilter.sortBy)
    }
}
