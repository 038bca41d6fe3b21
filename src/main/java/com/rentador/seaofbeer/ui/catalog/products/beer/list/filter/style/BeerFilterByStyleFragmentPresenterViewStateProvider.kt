package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.style

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Class name is looked up by Moxy at runtime
class `BeerFilterByStyleFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    /**
     * View commands pass through this State so they are replayed when a view reattaches.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `BeerFilterByStyleFragmentView$$State`()
}
