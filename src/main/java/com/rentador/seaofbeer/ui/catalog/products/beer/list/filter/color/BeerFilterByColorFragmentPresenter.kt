/*
 * Loads the filter options, shows their colors with the saved selection checked, and on apply
 * writes the chosen colors into the shared beer list filter before going back to the list.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.FilterEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class BeerFilterByColorFragmentPresenter : BasePresenter<BeerFilterByColorFragmentView>() {

    override fun load() {
        // Returns early when catchDisconnected reports no connection, before the loading indicator
        // starts.
        if (catchDisconnected()) return
        viewState.startLoading()
        add(dataManager
                .getFilters()
                .doOnEvent { response, throwable -> catchFailedLoadResponse(response, throwable, R.string.error_load_list_filters) }
                .filter { it.isSuccessful }
                .map { it.body()!! }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ filter ->
                    viewState.stopLoading()
                    // With no saved filters, nothing is checked.
                    val selected = filterManager.beerListFilter.filters?.colors ?: arrayListOf()
                    viewState.showColors(filter.colors, selected)
                }, ::onThrowable, { viewState.stopLoading() }))
    }

    fun onApply(selected: List<String>) {
        // Only colors is replaced; other fields of an existing FilterEntity are kept.
        val filters = filterManager.beerListFilter.filters ?: FilterEntity(arrayListOf(), arrayListOf())
        filters.colors = selected
        filterManager.beerListFilter.filters = filters
        viewState.gotoBeerList()
    }
}
