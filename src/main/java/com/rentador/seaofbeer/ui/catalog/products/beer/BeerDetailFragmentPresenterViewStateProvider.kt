/*
 * Gives BeerDetailFragmentPresenter a new BeerDetailFragmentView$$State object to use as its view
 * state.
 */
package com.rentador.seaofbeer.ui.catalog.products.beer

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BeerDetailFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> = `BeerDetailFragmentView$$State`()
}
