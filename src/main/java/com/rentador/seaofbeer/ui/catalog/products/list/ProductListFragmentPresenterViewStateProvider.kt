package com.rentador.seaofbeer.ui.catalog.products.list

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy a fresh view-state object for this presenter, which queues commands meant for the
 * view.
 */
class `ProductListFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ProductListFragmentView$$State`()
}
