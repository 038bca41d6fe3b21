/*
 * Gives the presenter its view state: each getViewState call builds a fresh
 * `PackFragmentView$$State` instance.
 */
package com.rentador.seaofbeer.ui.cart.pack

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `PackFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PackFragmentView$$State`()
    }
}
