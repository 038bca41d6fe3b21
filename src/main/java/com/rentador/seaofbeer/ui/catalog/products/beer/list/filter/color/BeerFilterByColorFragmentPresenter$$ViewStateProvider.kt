/*
 * Supplies the view state the MVP library uses to hold view commands from the presenter and replay
 * them to an attached view.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.color

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BeerFilterByColorFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BeerFilterByColorFragmentView$$State`()
    }
}
