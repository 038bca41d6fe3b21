/*
 * Gives the MVP library a new ProductListByStoreFragmentView$$State whenever it asks for this
 * presenter's view state.
 */
package com.rentador.seaofbeer.ui.stores.catalog

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProductListByStoreFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> =
        `ProductListByStoreFragmentView$$State`()
}
