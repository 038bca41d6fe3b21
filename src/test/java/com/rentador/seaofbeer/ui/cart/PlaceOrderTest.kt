/*
 * Robolectric tests of checkout from the cart: a cash courier order that StubServer records, and
 * the city's minimum order sums for pickup and for courier delivery. courierDetails completes and
 * confirms the courier form, then returns the cart screen that follows. Checkout in these tests
 * therefore runs with full courier details.
 */
package com.rentador.seaofbeer.ui.cart

import android.view.View
import android.widget.TextView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.OrderType
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.cart.delivery.pickup.PickupDeliveryFragment
import com.rentador.seaofbeer.ui.cart.main.CartFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class PlaceOrderTest : CartAppTest() {

    /**
     * Street by the prefix хрещ, house 15 and flat 7, confirmed with OK. The cart that replaces
     * the form is returned.
     */
    private fun courierDetails(cart: CartFragment): CartFragment {
        click(fillCourierForm(cart, "хрещ", "15", "7").requireView(), R.id.bOk)
        return normalised(screen())
    }

    /** Job 6, cash: the courier order reaches CreateOrder with its details; alert_order_issued and an emptied cart. */
    @Test
    fun cashOrderIsIssuedAndTheCartEmptied() {
        startMain()
        addBeer(0, pluses = 14)
        val cart = courierDetails(openCart())
        val view = cart.requireView()
        // 354,00 is above the courier minimum of 300 from the other test, so checkout goes
        // through.
        assertEquals("354,00", text(view, R.id.tvToPay))
        click(view, R.id.bCheckout)

        val issued = dialogWith(R.id.bContinue)
        // Exactly one order has been recorded. Its fields are compared as strings, so the sum
        // appears as "354.0" for the 354,00 on screen.
        val request = StubServer.orders().single().getAsJsonObject("request")
        assertEquals(listOf("delivery", "cash", "365", "36501", "вул. Хрещатик", "15", "7", "354.0"),
            listOf("order", "payment_type", "city_id", "street_id", "street", "house", "flat", "sum").map { request.get(it).asString })
        // The single cart line carries product 1001 with 8.0 as its quantity.
        val item = request.getAsJsonArray("cart").single().asJsonObject
        assertEquals("1001" to 8.0, item.get("product_id").asString to item.get("item_qty").asDouble)
        // Issuing the order empties the in-memory cart and the cached cart. The cart screen shows
        // its empty body even before the alert is dismissed.
        assertTrue(dataManager.cart.isEmpty())
        assertTrue(prefHelper.cachedCart.isEmpty())
        assertTrue(view.findViewById<View>(R.id.clEmptyBody).isShown)

        issued.findViewById<View>(R.id.bContinue).performClick()
        assertNull(badge(screen<CatalogFragment>().requireView()))
    }

    /** Rule: below the city's minimum, pickup (75) gets a toast and courier delivery (300) alert_delivery, whose buttons lead to the catalog or to pickup; no order. */
    @Test
    fun minimumOrderForPickupAndForCourier() {
        startMain()
        addBeer(0)
        // A store from the 1 km band is chosen. Checkout below 75 is refused by a toast alone,
        // which is waited for rather than read at once.
        var cart = choosePickupStore(openCart(), R.id.bRadius1km, R.id.rvStores1km, 0)
        click(cart.requireView(), R.id.bCheckout)
        waitUntil { lastToast == string(R.string.min_order_sum, "75") }

        cart = courierDetails(cart)
        click(cart.requireView(), R.id.bCheckout)
        // Below 300 for courier delivery, an alert comes up instead, offering catalog and pickup
        // buttons.
        val alert = dialogWith(R.id.bCatalog)
        assertEquals(string(R.string.min_order_sum, "300"), alert.findViewById<TextView>(R.id.tvMessage).text.toString())
        alert.findViewById<View>(R.id.bCatalog).performClick()
        // bCatalog closes the alert and leads to the catalog.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.bCatalog) != null })
        screen<CatalogFragment>()

        click(openCart().requireView(), R.id.bCheckout)
        // The alert's pickup button opens pickup and sets the order type to preorder.
        dialogWith(R.id.bPickup).findViewById<View>(R.id.bPickup).performClick()
        screen<PickupDeliveryFragment>()
        assertEquals(OrderType.preorder, dataManager.cart.orderType_2)
        assertTrue(StubServer.orders().isEmpty())
    }
}
