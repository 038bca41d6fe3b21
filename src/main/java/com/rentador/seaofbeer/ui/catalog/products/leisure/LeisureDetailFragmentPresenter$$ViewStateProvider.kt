/*
 * Returns a new LeisureDetailFragmentView$$State on each call, the view-state object the MVP
 * library pairs with this presenter.
 */
package com.rentador.seaofbeer.ui.catalog.products.leisure

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LeisureDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `LeisureDetailFragmentView$$State`()
    }
}
