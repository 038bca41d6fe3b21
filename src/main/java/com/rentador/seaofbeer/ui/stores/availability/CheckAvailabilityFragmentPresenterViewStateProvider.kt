/*
 * Supplies a new CheckAvailabilityFragmentView$$State as the view state for
 * CheckAvailabilityFragmentPresenter each time getViewState is called.
 */
package com.rentador.seaofbeer.ui.stores.availability

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CheckAvailabilityFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CheckAvailabilityFragmentView$$State`()
}
