/*
 * Loads filter options from dataManager on an IO thread and shows them on the main thread, with
 * the styles already saved in filterManager pre-checked. onApply writes the chosen styles back
 * into that shared filter and then asks the view to navigate.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import com.arellomobile.mvp.InjectViewState
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BasePresenter
import com.rentador.seaofbeer.data.model.entity.FilterEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.di.module.filterManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@InjectViewState
class BeerFilterByStyleFragmentPresenter: BasePresenter<BeerFilterByStyleFragmentView>() {
    override fun load() {
        // When catchDisconnected() returns true, nothing loads and no spinner starts.
        if (catchDisconnected()) return
        viewState.startLoading()

        // doOnEvent sits before filter, so failures and unsuccessful responses are reported once;
        // those responses then end the stream empty.
        val disposable = dataManager.getFilters()
            .doOnEvent { response, t ->
                catchFailedLoadResponse(response, t, R.string.error_load_list_filters)
            }
            .filter { it.isSuccessful }
            .map { it.body()!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.stopLoading()

                val selected = filterManager.beerListFilter.filters?.styles ?: arrayListOf()

                viewState.showStyles(it.styles, selected)
            }, this::onThrowable, { viewState.stopLoading() })
        add(disposable)
    }

    fun onApply(selected: List<String>) {
        // When no filter exists, a new one is made with two empty lists; otherwise its other
        // fields are kept.
        val filters = filterManager.beerListFilter.filters ?: FilterEntity(arrayListOf(), arrayListOf())
        filters.styles = selected
        filterManager.beerListFilter.filters = filters

        viewState.gotoBeerList()
    }
}
