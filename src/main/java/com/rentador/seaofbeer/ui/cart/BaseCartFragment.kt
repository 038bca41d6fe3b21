/*
 * Base for cart screens that attaches the quantity stepper and add-to-cart handling to the
 * fragment's view and opens the delivery screens. onViewCreated attaches the number listener to
 * the first product item layout, then the add-to-cart listener. plus and minus let the listener's
 * default step run first, then recompute the sum at a fixed unit price. While the fragment is
 * resumed, the host activity's bottom menu selectors are disabled, and pausing enables them again.
 */
package com.rentador.seaofbeer.ui.cart

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.BaseFragment
import com.rentador.seaofbeer.base.BaseHolderActivity
import com.rentador.seaofbeer.listeners.OnAddToCartListener
import com.rentador.seaofbeer.listeners.OnCartNumberListener
import com.rentador.seaofbeer.ui.cart.delivery.carrier.CarrierDeliveryFragment
import com.rentador.seaofbeer.ui.cart.delivery.pickup.PickupDeliveryFragment
import com.rentador.seaofbeer.utils.Navigator

abstract class BaseCartFragment : BaseFragment(), OnCartNumberListener,
    OnAddToCartListener {

    /**
     * Quantity runs from 0.5 to 10.0 in steps of 0.5, which gives 20 possible values.
     */
    override val minNumber = 0.5
    override val maxNumber = 10.0
    override val stepNumber = 0.5


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layouts without clProductItem1 skip the stepper but still get the add-to-cart listener.
        view.findViewById<ConstraintLayout>(R.id.clProductItem1)?.let { initCartNumberListener(it) }
        initAddToCartListener(view)
    }

    override fun plus(view: View) {
        super.plus(view)
        // Runs after super.plus, so the sum uses the quantity that has already been changed; minus
        // uses the same unit price.
        processSum(view, 26.99)
    }

    override fun minus(view: View) {
        super.minus(view)
        processSum(view, 26.99)
    }

    override fun onAddToCart() {
        super.onAddToCart()
        toast(R.string.msg_product_is_added_to_cart)
        gotoCart()
    }

    open fun gotoCarrierDelivery() {
        // activity!! throws if the fragment is not attached, so call this only while it is.
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            CarrierDeliveryFragment.newInstance(), "CarrierDeliveryFragment", true
        )
    }

    open fun gotoPickupDelivery() {
        Navigator.replaceFragment(
            activity!!,
            R.id.flContainer,
            PickupDeliveryFragment.newInstance(), "PickupDeliveryFragment", true
        )
    }

    private fun selectedBottomMenu(selected: Boolean) {
        (activity as? BaseHolderActivity)?.setSelectorsEnabledForBottomMenu(selected)
    }

    /**
     * Paired with onResume: the selectors are enabled only while this screen is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        selectedBottomMenu(true)
    }

    override fun onResume() {
        super.onResume()
        selectedBottomMenu(false)
    }
}
