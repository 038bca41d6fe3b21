/*
 * Turns the shared beerListFilter in filterManager into the three strings the filter screen shows,
 * and can reset that filter.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.App
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.FilterEntity
import com.rentador.seaofbeer.di.module.filterManager

@InjectViewState
class BeerFilterFragmentPresenter : BasePresenter<BeerFilterFragmentView>() {

    /**
     * A style list of Lager and Stout becomes "Lager, Stout". A null filters object or a null list
     * gives an empty string. For bulk, true shows the draft label, false shows the bottled label
     * and null shows an empty string.
     */
    override fun load() {
        super.load()
        viewState.showStyles(filterManager.beerListFilter.filters?.styles?.joinToString(", ") ?: "")
        viewState.showColors(filterManager.beerListFilter.filters?.colors?.joinToString(", ") ?: "")
        viewState.showBulk(when (filterManager.beerListFilter.filters?.bulk) {
            true -> App.getString(R.string.draft)
            false -> App.getString(R.string.bottled)
            null -> ""
        })
    }

    /**
     * Replaces the whole filter with a new FilterEntity and then reloads so the rows show its
     * values.
     */
    fun onReset() {
        filterManager.beerListFilter.filters = FilterEntity()
        load()
    }
}
