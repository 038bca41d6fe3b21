/*
 * Creates the view-state object that SearchStoresFragmentPresenter uses as viewState, a new one on
 * each call.
 */
package com.rentador.seaofbeer.ui.stores.search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SearchStoresFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SearchStoresFragmentView$$State`()
}
