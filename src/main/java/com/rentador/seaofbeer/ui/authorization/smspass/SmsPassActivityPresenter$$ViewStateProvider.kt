/*
 * Hands Moxy a fresh SmsPassActivityView$$State, so the presenter's view calls are recorded and
 * forwarded through that class.
 */
package com.rentador.seaofbeer.ui.authorization.smspass

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SmsPassActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SmsPassActivityView$$State`()
}
