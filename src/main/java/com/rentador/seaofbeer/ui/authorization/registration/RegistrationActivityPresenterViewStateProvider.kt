/*
 * Gives Moxy a new RegistrationActivityView$$State whenever RegistrationActivityPresenter needs a
 * view state to hold and replay commands.
 */
package com.rentador.seaofbeer.ui.authorization.registration

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RegistrationActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RegistrationActivityView$$State`()
    }
}
