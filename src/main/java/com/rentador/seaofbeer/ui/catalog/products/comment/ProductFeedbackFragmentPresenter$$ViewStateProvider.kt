/*
 * Gives the presenter its view state object: each call returns a new
 * ProductFeedbackFragmentView$$State, typed as an MvpViewState.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ProductFeedbackFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProductFeedbackFragmentView$$State`()
    }

}
