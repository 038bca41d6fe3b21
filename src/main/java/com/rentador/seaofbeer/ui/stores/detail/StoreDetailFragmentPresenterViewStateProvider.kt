package com.rentador.seaofbeer.ui.stores.detail

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy resolves this provider by its generated class name
class `StoreDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a fresh state on each call. It queues commands for this presenter's views.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StoreDetailFragmentView$$State`()
    }
}
