/*
 * Supplies Moxy with a new StoresFragmentView$$State whenever the presenter needs a view state to
 * record commands.
 */
package com.rentador.seaofbeer.ui.stores.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StoresFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
        `StoresFragmentView$$State`()
}
