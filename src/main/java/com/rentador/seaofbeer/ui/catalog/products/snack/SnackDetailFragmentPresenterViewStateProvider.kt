/*
 * Gives Moxy a new SnackDetailFragmentView$$State, which records viewState commands and replays
 * them to attached views.
 */
package com.rentador.seaofbeer.ui.catalog.products.snack

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SnackDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {

        return `SnackDetailFragmentView$$State`()
    }
}
