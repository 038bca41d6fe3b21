/*
 * Gives Moxy a new CarrierDeliveryFragmentView$$State each time the presenter's view state is
 * requested.
 */
package com.rentador.seaofbeer.ui.cart.delivery.carrier

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy locates this provider by its class name.
open class `CarrierDeliveryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

  override fun getViewState(): MvpViewState<out MvpView> {
    return `CarrierDeliveryFragmentView$$State`()
  }
}
