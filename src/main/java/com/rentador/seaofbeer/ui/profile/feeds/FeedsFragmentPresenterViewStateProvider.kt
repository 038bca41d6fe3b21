/*
 * Gives the presenter a new FeedsFragmentView$$State as its view state, through which its
 * viewState calls reach FeedsFragmentView.
 */
package com.rentador.seaofbeer.ui.profile.feeds

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Auto-generated code for presentation.
 */

class `FeedsFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `FeedsFragmentView$$State`()

}
