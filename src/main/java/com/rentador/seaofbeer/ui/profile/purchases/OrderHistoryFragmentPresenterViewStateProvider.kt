/*
 * Gives OrderHistoryFragmentPresenter a new OrderHistoryFragmentView$$State object as its view
 * state.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OrderHistoryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
            `OrderHistoryFragmentView$$State`()
}
