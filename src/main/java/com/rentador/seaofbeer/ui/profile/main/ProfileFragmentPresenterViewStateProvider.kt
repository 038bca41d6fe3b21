/*
 * Hands Moxy the ProfileFragmentView$$State that serves as ProfileFragmentPresenter's viewState;
 * it records view commands and replays them to the attached views.
 */
package com.rentador.seaofbeer.ui.profile.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileFragmentView$$State`()
    }
}
