/*
 * Supplies a new PassActivityView$$State whenever the MVP library asks for this presenter's view
 * state.
 */
package com.rentador.seaofbeer.ui.authorization.pass

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PassActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PassActivityView$$State`()
}
