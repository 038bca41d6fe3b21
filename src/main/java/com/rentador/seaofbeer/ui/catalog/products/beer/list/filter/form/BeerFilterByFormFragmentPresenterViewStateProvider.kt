/*
 * Supplies the presenter's view state, a new BeerFilterByFormFragmentView$$State on each call.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer.list.filter.form

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `BeerFilterByFormFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return `BeerFilterByFormFragmentView$$State`()
  }
}
