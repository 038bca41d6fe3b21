/*
 * Each getViewState call builds and returns a new BeerFilterFragmentView$$State for the filter
 * view.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BeerFilterFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BeerFilterFragmentView$$State`()
    }
}
