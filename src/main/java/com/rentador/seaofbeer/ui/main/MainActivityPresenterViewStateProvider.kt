/*
 * Supplies the view state for MainActivityPresenter: each call to getViewState builds a new
 * MainActivityView$$State, through which the presenter's viewState commands reach the view.
 */
package com.rentador.seaofbeer.ui.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * ***********************************************************
 * MainActivityPresenter$$ViewStateProvider
 * Этот код был сгенерирован автоматически.
 *
 ***********************************************************
 */
class `MainActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainActivityView$$State`()
    }
}
