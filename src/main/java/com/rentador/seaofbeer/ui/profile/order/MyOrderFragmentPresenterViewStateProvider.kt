/*
 * Supplies Moxy with a fresh command-queue view state for MyOrderFragmentPresenter, used in place
 * of reflection lookup.
 */
package com.rentador.seaofbeer.ui.profile.order

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MyOrderFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MyOrderFragmentView$$State`()
    }
}
