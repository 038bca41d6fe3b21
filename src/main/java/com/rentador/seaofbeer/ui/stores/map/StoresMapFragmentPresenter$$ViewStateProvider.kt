/*
 * Hands the presenter a new StoresMapFragmentView$$State each time it asks, which records commands
 * for the view.
 */
package com.rentador.seaofbeer.ui.stores.map

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StoresMapFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StoresMapFragmentView$$State`()
    }
}
