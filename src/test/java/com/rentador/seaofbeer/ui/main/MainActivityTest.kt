/*
 * Drives MainActivity's bottom tabs through MainScreenTest helpers. One test opens each tab and
 * waits for its fragment, then adds a snack from the list and checks the cart badge and the cart.
 * It also checks that back on the catalog first shows a toast and only a second press finishes the
 * activity. The other test checks that choosing the bonus card tab sends one more user GET to the
 * stub server while the main looper is not run.
 */
package com.rentador.seaofbeer.ui.main

import android.view.View
import android.widget.TextView
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.bonus.main.CardFragment
import com.rentador.seaofbeer.ui.catalog.MainScreenTest
import com.rentador.seaofbeer.ui.catalog.products.list.ProductListFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.feedback.FeedbackFragment
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.StubServer

class MainActivityTest : MainScreenTest() {

    @Test
    fun tabsOpenTheirScreensBackAsksOnceThenClosesBadgeShowsCartSize() {
        startMain()
        waitFor<CatalogFragment>()
        // With an empty cart the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, find<View>(R.id.gCartBadge).visibility)

        tab(R.id.miShops); waitFor<StoresFragment>()
        tab(R.id.miBonusCard); waitFor<CardFragment>()
        tab(R.id.miHelp); waitFor<FeedbackFragment>()
        tab(R.id.miProfile); waitFor<ProfileFragment>()
        // The tab tour ends on the catalog, where the snacks tile tapped next lives.
        tab(R.id.miCatalog); waitFor<CatalogFragment>()

        // a snack into the cart, then back on the catalog the badge counts it
        tap(R.id.ivSnacksBackground)
        waitFor<ProductListFragment>()
        // Adds the first row's product of the snack list.
        rows()[0].findViewById<View>(R.id.ivAddToCartBackground).performClick()
        main.onBackPressed()
        waitFor<CatalogFragment>()
        // The badge is polled until it shows, because a plain assertion here could run before the
        // count is drawn.
        waitUntil { find<View>(R.id.gCartBadge).visibility == View.VISIBLE }
        assertEquals("1", find<TextView>(R.id.tvCartSize).text.toString())
        assertEquals(1, dataManager.cart.items.size)

        // The first back press only warns with a toast and leaves the activity running; the second
        // one finishes it.
        main.onBackPressed()
        assertEquals(main.getString(R.string.to_close_app), toast)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** Choosing the bonus card tab reloads the user at once, before its screen is even built. */
    @Test
    fun choosingTheCardTabReloadsTheUser() {
        startMain()
        waitFor<CatalogFragment>()
        waitUntil { dataManager.user != null }
        // The count is taken after the user has loaded, so any later change comes from the tab
        // alone.
        val loads = StubServer.requests("GET /api/v1/user")

        tab(R.id.miBonusCard)   // the main looper is not run: the card screen's own load can't start
        // Polls for up to 5000 ms in 20 ms sleeps and stops as soon as the count moves; the assert
        // then demands exactly one more request, so two extra requests would fail it.
        val end = System.currentTimeMillis() + 5000
        while (StubServer.requests("GET /api/v1/user") == loads && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(loads + 1, StubServer.requests("GET /api/v1/user"))
    }
}
