/*
 * Screen contract: show the pending-order panel with an optional message, or the no-order panel.
 */
package com.rentador.seaofbeer.ui.profile.order

import com.rentador.seaofbeer.base.BaseMvpView

interface MyOrderFragmentView : BaseMvpView {

    fun showOrder(message: String?)

    fun showNone()
}
