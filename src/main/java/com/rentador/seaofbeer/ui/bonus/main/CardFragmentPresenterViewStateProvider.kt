/*
 * Gives Moxy the view state for CardFragmentPresenter, a new CardFragmentView$$State on each
 * getViewState call.
 */
package com.rentador.seaofbeer.ui.bonus.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `CardFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CardFragmentView$$State`()
}
