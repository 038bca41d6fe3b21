/*
 * Robolectric test of the availability screen. It opens a product, presses the check-availability
 * button and reads the CheckAvailabilityFragment, which shows either a list of stocking shops or
 * an empty panel. Setting the stub server's stock to zero between visits switches it from the list
 * to the empty state.
 */
package com.rentador.seaofbeer.ui.stores.availability

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.catalog.products.detail.openProduct
import com.rentador.seaofbeer.ui.catalog.products.detail.shown
import com.rentador.seaofbeer.ui.catalog.products.detail.text
import com.rentador.seaofbeer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.StubServer

class CheckAvailabilityTest : AppTest() {

    /**
     * Clicks the button on the fragment currently shown. It waits for the availability screen to
     * show list rows or its empty panel, then returns that screen's root view.
     */
    private fun MainActivity.checkAvailability(): View {
        shown()!!.requireView().findViewById<View>(R.id.bCheckAvailability).performClick()
        // Either condition ends the wait, so the helper serves stocked and unstocked products
        // alike. The as? cast keeps the check false while the previous fragment is still shown.
        waitUntil { (shown() as? CheckAvailabilityFragment)?.view?.findViewById<RecyclerView>(R.id.rvStores)?.adapter?.itemCount ?: 0 > 0 ||
            (shown() as? CheckAvailabilityFragment)?.view?.findViewById<View>(R.id.llEmpty)?.isShown == true }
        return shown()!!.requireView()
    }

    @Test
    fun listsTheShopsStockingTheProductOrSaysItIsUnavailable() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        openProduct(main, R.id.ivBeerBackground, row = 0)   // "Old Harbor Lager": in all six Kyiv shops

        var screen = main.checkAvailability()
        assertEquals("Old Harbor Lager", screen.text(com.morepiva.R.id.tvTitle))
        val stores = screen.findViewById<RecyclerView>(R.id.rvStores)
        assertEquals(6, stores.adapter!!.itemCount)
        assertEquals(listOf("№007", "вул. Хрещатик, 15", "0,8 км"), visibleTexts(stores.getChildAt(0)))   // its distance from the stored location
        assertFalse(screen.findViewById<View>(R.id.llEmpty).isShown)

        // Back returns to the product screen, so the next checkAvailability finds its button
        // again.
        main.onBackPressed()
        // With the stub stock for "1001" at 0, the same product should give the empty panel and
        // hide the list.
        StubServer.setStock("1001", 0)
        screen = main.checkAvailability()
        assertTrue(screen.findViewById<View>(R.id.llEmpty).isShown)
        assertEquals(main.getString(R.string.product_is_temporarily_unavailable), screen.text(com.morepiva.R.id.tvMessage))
        assertFalse(screen.findViewById<View>(R.id.rvStores).isShown)
    }
}
