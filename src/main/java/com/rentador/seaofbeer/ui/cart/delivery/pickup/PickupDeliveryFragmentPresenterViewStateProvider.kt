/*
 * Gives Moxy a new PickupDeliveryFragmentView$$State each time it asks for this presenter's view
 * state.
 */
package com.rentador.seaofbeer.ui.cart.delivery.pickup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `PickupDeliveryFragmentPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PickupDeliveryFragmentView$$State`()
    }
}
