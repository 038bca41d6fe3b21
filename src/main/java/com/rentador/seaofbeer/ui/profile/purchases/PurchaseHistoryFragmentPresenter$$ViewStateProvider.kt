/*
 * Supplies Moxy with a new PurchaseHistoryFragmentView$$State each time a view state is requested
 * for PurchaseHistoryFragmentPresenter.
 */
package com.rentador.seaofbeer.ui.profile.purchases

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PurchaseHistoryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PurchaseHistoryFragmentView$$State`()
    }
}
