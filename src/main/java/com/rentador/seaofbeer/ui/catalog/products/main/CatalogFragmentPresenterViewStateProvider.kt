/*
 * Gives a new CatalogFragmentViewState on every request. That view state records the commands the
 * presenter sends to its views.
 */
package com.rentador.seaofbeer.ui.catalog.products.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CatalogFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return CatalogFragmentViewState()
    }
}
