/*
 * Gives Moxy the view state for LoginActivityPresenter, a new LoginActivityView$$State that
 * carries the presenter's viewState calls.
 */
package com.rentador.seaofbeer.ui.authorization.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LoginActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginActivityView$$State`()
    }
}
