/*
 * Gives the presenter its view state: each call returns a new OfferBannerFragmentView$$State,
 * which queues and forwards view calls.
 */
package com.rentador.seaofbeer.ui.catalog.products.main.special.offer

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `OfferBannerFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `OfferBannerFragmentView$$State`()
    }
}
