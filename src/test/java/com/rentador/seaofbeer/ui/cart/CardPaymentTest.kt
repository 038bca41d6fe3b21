package com.rentador.seaofbeer.ui.cart

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.rentador.seaofbeer.BuildConfig
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URL

/**
 * A class of its own: the presenter opens the page through the application context it was given
 * once per process (di.module.baseContext), which is this test's application only in a fresh JVM.
 */
class CardPaymentTest : CartAppTest() {

    /** Job 6, card: alert_liqpay with the sum; yes opens the payment page with the order's data and signature. */
    @Test
    fun cardOrderOpensThePaymentPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        startMain()
        addBeer(0, pluses = 2)
        val cart = choosePickupStore(openCart(), R.id.bRadius1km, R.id.rvStores1km, 0)
        click(cart.requireView(), R.id.bCard)
        click(cart.requireView(), R.id.bCheckout)

        val alert = dialogWith(R.id.bYes)
        assertEquals(string(R.string.alert_liqpay, "76,00"), alert.findViewById<TextView>(R.id.tvMessage).text.toString())
        val order = StubServer.orders().single()
        assertEquals("awaiting_payment", order.get("status").asString)
        assertEquals(listOf("preorder", "card", "101"),
            listOf("order", "payment_type", "shop_id").map { order.getAsJsonObject("request").get(it).asString })
        assertTrue(dataManager.cart.isEmpty())

        alert.findViewById<View>(R.id.bYes).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        val page: Uri = started.data!!
        assertTrue(page.toString().startsWith(BuildConfig.LIQPAY_CHECKOUT_URL + "?"))
        assertTrue(page.getQueryParameter("data")!!.isNotEmpty() && page.getQueryParameter("signature")!!.isNotEmpty())
        val html = URL(page.toString()).readText()
        assertTrue(html.contains("Замовлення №" + order.get("order_id").asString))
        assertTrue(html.contains("76.00 UAH") && html.contains("не оплачено"))
    }
}
