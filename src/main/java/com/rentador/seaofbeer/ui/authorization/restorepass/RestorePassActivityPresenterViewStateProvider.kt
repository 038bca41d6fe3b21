/*
 * Gives Moxy a new RestorePassActivityView$$State on each getViewState call; that object records
 * and replays the presenter's view commands.
 */
package com.rentador.seaofbeer.ui.authorization.restorepass

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `RestorePassActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RestorePassActivityView$$State`()
    }
}
