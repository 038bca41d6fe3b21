/*
 * Gives Moxy a new OtherDrinkDetailFragmentView$$State each time it asks for this presenter's view
 * state.
 */
package com.rentador.seaofbeer.ui.catalog.products.other

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OtherDrinkDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `OtherDrinkDetailFragmentView$$State`()
    }
}
