/*
 * Gives the profile-edit presenter its view state by returning a new
 * ProfileEditFragmentView$$State on each getViewState call.
 */
package com.rentador.seaofbeer.ui.profile.edit

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileEditFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileEditFragmentView$$State`()
    }

}
