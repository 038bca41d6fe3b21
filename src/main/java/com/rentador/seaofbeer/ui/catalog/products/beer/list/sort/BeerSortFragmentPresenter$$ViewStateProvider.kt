/*
 * Gives the framework a fresh BeerSortFragmentView$$State, through which this presenter's view
 * commands pass.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.sort

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BeerSortFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BeerSortFragmentView$$State`()
    }
}
