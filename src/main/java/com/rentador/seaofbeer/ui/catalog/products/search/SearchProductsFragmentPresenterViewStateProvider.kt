/*
 * Supplies a new SearchProductsFragmentView$$State object as the view state for
 * SearchProductsFragmentPresenter each time getViewState is called.
 */
package com.rentador.seaofbeer.ui.catalog.products.search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SearchProductsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SearchProductsFragmentView$$State`()
    }
}
