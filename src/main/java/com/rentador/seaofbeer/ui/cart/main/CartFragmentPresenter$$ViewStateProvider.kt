package com.rentador.seaofbeer.ui.cart.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives the presenter a CartFragmentView$$State that queues commands for its views.
 */
class `CartFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CartFragmentView$$State`()
}
