/*
 * Adds one beer from the list with one step up and another from its detail screen with two steps
 * up. It then checks the quantities, toasts and cart badge, and the cart written to preferences on
 * pause. After the data layer is cleared and the activity relaunched, the same cart must be read
 * back.
 */
package com.rentador.seaofbeer.ui.cart

import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AddToCartTest : CartAppTest() {

    /** Job 1: from the beer list and a beer's detail into the cart, cached on pause, back after a restart. */
    @Test
    fun addFromListAndDetailCachedOnPauseAndRestoredOnRestart() {
        startMain()
        assertNull(badge(screen<CatalogFragment>().requireView()))

        // One plus step takes this beer from 1 to 1.5, so its step is 0.5.
        val list = addBeer(0, pluses = 1)
        val lager = row(list.requireView(), R.id.rvProducts, 0)
        assertEquals("1.5", text(lager, R.id.tvNumber))
        assertEquals(string(R.string.msg_product_is_added_to_cart), lastToast)
        assertEquals("1", badge(list.requireView()))
        // Adding the same product again only shows a toast and leaves the badge at 1.
        click(lager, R.id.ivAddToCartBackground)
        assertEquals(string(R.string.toast_product_is_already_added), lastToast)

        click(row(list.requireView(), R.id.rvProducts, 1), R.id.tvTitle)
        val detail = screen<BeerDetailFragment>().requireView()
        waitUntil { text(detail, R.id.tvTitle) == "OLD HARBOR LAGER 0,5" }
        click(detail, R.id.ivPlusBackground)
        click(detail, R.id.ivPlusBackground)
        // Two steps from 1 give 3 here, so this product steps by 1.
        assertEquals("3", text(detail, R.id.tvNumber))
        click(detail, R.id.ivAddToCartBackground)
        // The badge counts products, not quantities: 1.5 and 3 make 2.
        assertEquals("2", badge(detail))

        controller.pause()
        // The cart is written when the activity pauses, so it can be read here before stop and
        // destroy.
        assertEquals(listOf("1001" to 1.5, "1101" to 3.0), prefHelper.cachedCart.items.map { it.productId to it.number })
        controller.stop().destroy()

        // Clearing the data layer leaves the preferences as the only source of the cart on
        // relaunch.
        dataManager.clear() // a new start: the data layer reads the cart back from the preferences
        controller = launch(MainActivity::class.java)
        assertEquals("2", badge(screen<CatalogFragment>().requireView()))
        val cart = openCart().requireView()
        assertTrue(AppTest.visibleTexts(cart).containsAll(listOf("Old Harbor Lager", "1.5", "Old Harbor Lager 0,5", "3")))
    }
}
