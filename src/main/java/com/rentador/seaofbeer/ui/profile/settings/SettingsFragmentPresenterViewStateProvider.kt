/*
 * Gives Moxy a new SettingsFragmentView$$State whenever SettingsFragmentPresenter needs a view
 * state.
 */
package com.rentador.seaofbeer.ui.profile.settings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SettingsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = `SettingsFragmentView$$State`()
}
