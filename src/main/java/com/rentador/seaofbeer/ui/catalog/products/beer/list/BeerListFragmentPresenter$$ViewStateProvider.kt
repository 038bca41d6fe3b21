/*
 * Supplies Moxy with a new BeerListFragmentView$$State, which buffers view commands for this
 * presenter's views.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BeerListFragmentPresenter$$ViewStateProvider`
  : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return `BeerListFragmentView$$State`()
  }
}
