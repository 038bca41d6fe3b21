/*
 * Gives Moxy the view state for this presenter by building a new PromoFragmentView$$State each
 * time getViewState is called.
 */
package com.rentador.seaofbeer.ui.catalog.products.promo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy looks this class up by name
class `PromoFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PromoFragmentView$$State`()
    }
}
