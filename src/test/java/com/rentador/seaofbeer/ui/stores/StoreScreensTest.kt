/*
 * Tests the screens reached from the shops tab: the map with marker clustering, text search
 * (including answers that arrive out of order), a shop's detail with its route intent, and a
 * shop's catalog with sorting. openStores signs in, marks the geo alert as already shown, launches
 * MainActivity and taps the shops tab. The private helpers current, waitFor, view, text, row and
 * catalog all read the fragment in flContainer, so they apply to whichever screen is current when
 * they are called. Tests that need extra shops add them to the stub server before openStores.
 */
package com.rentador.seaofbeer.ui.stores

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.base.ProductAdapter
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.stores.catalog.ProductListByStoreFragment
import com.rentador.seaofbeer.ui.stores.detail.StoreDetailFragment
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import com.rentador.seaofbeer.ui.stores.map.StoresMapFragment
import com.rentador.seaofbeer.ui.stores.search.SearchStoresFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The screens reached from the shops tab: map, search, a shop's detail with its route, a shop's catalog. */
class StoreScreensTest : AppTest() {

    /**
     * Set by openStores; any helper called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    private fun current(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.flContainer)

    /**
     * Polls until the container holds a T with a view, then returns it cast.
     */
    private inline fun <reified T : Fragment> waitFor(): T {
        waitUntil { current() is T && current()!!.view != null }
        return current() as T
    }

    /**
     * Looks only inside the current fragment's view; text() also needs the found view to be a
     * TextView.
     */
    private fun view(id: Int): View = current()!!.requireView().findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun openStores() {
        signIn()
        prefHelper.isEnableGeoAlertShowed = true // asked before, not granted: stores around the stored point
        main = launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.miShops).performClick()
        waitFor<StoresFragment>()
    }

    /**
     * Waits until the holder at position is bound, so a row that is not laid out never turns up.
     */
    private fun row(rvId: Int, position: Int): View {
        val rv = view(rvId) as RecyclerView
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The ids of the products the shop's catalog lists, in order. */
    private fun catalog(): List<String> {
        // A missing adapter, or one that is not a ProductAdapter, gives an empty list, so
        // waitUntil { catalog().isNotEmpty() } keeps polling until the list is set.
        val adapter = (view(R.id.rvProducts) as RecyclerView).adapter as? ProductAdapter ?: return emptyList()
        return (0 until adapter.itemCount).map { adapter.getItem(it).id }
    }

    @Test
    fun mapShowsClusteredShopsAndAMarkerLeadsToTheShopsCatalog() {
        // two shops 60 m apart, besides the six of Kyiv
        StubServer.addShop("365", 901, 50.4700, 30.5600)
        StubServer.addShop("365", 902, 50.4705, 30.5605)
        openStores()
        view(R.id.bSearchStoreMap).performClick()
        val fragment = waitFor<StoresMapFragment>()
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null && map!!.markers.isNotEmpty() }

        // at the map's zoom (12) the two near shops make one cluster; the six others are pins
        val markers = map!!.markers
        // Six single pins plus one cluster for the two added shops make 7.
        assertEquals(7, markers.size)
        val hh = markers.single { it.position.latitude == 50.5153 } // №031
        // The cluster lies within the latitudes of the two added shops, 50.4700 to 50.4705.
        val cluster = markers.single { it.position.latitude in 50.4699..50.4706 }
        val before = ShadowDialog.getLatestDialog()
        // Clicking the cluster returns false and opens no dialog: the latest dialog stays the
        // same.
        assertFalse(map!!.performMarkerClick(cluster))
        assertEquals(before, ShadowDialog.getLatestDialog())

        assertTrue(map!!.performMarkerClick(hh))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // A pin opens a dialog whose first two visible texts are the shop's title and address.
        assertEquals(listOf("Магазин №031", "вул. Братиславська, 14"), visibleTexts(dialog.window!!.decorView).take(2))
        // Applying opens that shop's catalog and closes the dialog.
        dialog.findViewById<View>(R.id.bApply).performClick()

        waitFor<ProductListByStoreFragment>()
        waitUntil { catalog().isNotEmpty() }
        assertEquals("Товары магазина №031", text(R.id.tvTitle))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun searchFindsShopsByText() {
        openStores()
        view(R.id.bSearchStore).performClick()
        waitFor<SearchStoresFragment>()
        assertEquals("Введите запрос для поиска", text(R.id.etEmpty))

        (view(R.id.etSearch) as EditText).setText("Оболон")
        // Waits for exactly one match for the typed text.
        waitUntil { (view(R.id.rvStores) as RecyclerView).adapter?.itemCount == 1 }
        // the distance from the stored location, as the shops list gives it
        assertEquals(listOf("№048", "просп. Оболонський, 21", "5,5 км"), visibleTexts(view(R.id.rvStores)))

        (view(R.id.etSearch) as EditText).setText("Одеса")
        waitUntil { view(R.id.etEmpty).isShown }
        assertEquals("Ничего не найдено", text(R.id.etEmpty))
        (view(R.id.etSearch) as EditText).setText("")
        assertEquals("Введите запрос для поиска", text(R.id.etEmpty))

        // typed fast, and the older search answers last: the list still matches the text
        val requests = ArrayList<Runnable>()
        // The io scheduler only queues tasks, so both searches' requests are held; running them in
        // reverse makes the older answer arrive last.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { requests.add(it) } }
        try {
            (view(R.id.etSearch) as EditText).setText("Оболон")
            (view(R.id.etSearch) as EditText).setText("Одеса")
            requests.reversed().forEach { it.run() }
        } finally {
            // Restores the default io scheduler even when a step throws, so later code runs on the
            // normal scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // Delivers the results posted to the main looper before the final checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ничего не найдено", text(R.id.etEmpty))
        assertFalse(view(R.id.rvStores).isShown)
    }

    @Test
    fun shopDetailRoutesThroughAMapsAppOrSaysThereIsNone() {
        openStores()
        // Waits until the 5 km list has its one shop, then selects that radius and opens the shop.
        waitUntil { (view(R.id.rvStores5km) as RecyclerView).adapter?.itemCount == 1 }
        view(R.id.bRadius5km).performClick()
        row(R.id.rvStores5km, 0).performClick()

        waitFor<StoreDetailFragment>()
        assertEquals("Магазин №012", text(R.id.tvTitle))
        assertEquals("вул. Велика Васильківська, 72", text(R.id.etAddress))
        assertEquals("Пн-Нд 08:00-23:00", text(R.id.etSchedule))
        // The decimal separator may be a dot or a comma; the actual text is the failure message.
        assertTrue(text(R.id.tvDistance), text(R.id.tvDistance).matches(Regex("2[.,]5 км")))

        while (shadowOf(main).nextStartedActivity != null) Unit // the start's permission request
        // With no maps app installed, the route button shows a toast and starts nothing.
        view(R.id.bRoute).performClick()
        assertEquals("Google Карты не найдены", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)

        // with a maps app installed the route opens in it
        installMapsApp(main)
        // With the app installed, tapping the distance also starts the route, as an ACTION_VIEW
        // intent aimed at the maps package.
        view(R.id.ivDistanceBackground).performClick()
        val route = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, route.action)
        assertEquals("com.google.android.apps.maps", route.`package`)
        // A geo URI with the shop's coordinates and its address, URI-encoded, as the query.
        assertEquals("geo:50.433,30.5166?q=" + Uri.encode("вул. Велика Васильківська, 72"), route.data.toString())
    }

    @Test
    fun shopCatalogListsTheShopsStockAndKeepsTheShopThroughTheSort() {
        openStores()
        // Waits for the 15 km list to hold three shops; the first row is the shop whose catalog is
        // checked.
        waitUntil { (view(R.id.rvStores15km) as RecyclerView).adapter?.itemCount == 3 }
        view(R.id.bRadius15km).performClick()
        row(R.id.rvStores15km, 0).performClick()
        waitFor<StoreDetailFragment>()
        assertEquals("Магазин №048", text(R.id.tvTitle))
        view(R.id.bCatalog).performClick()

        waitFor<ProductListByStoreFragment>()
        waitUntil { catalog().isNotEmpty() }
        assertEquals("Товары магазина №048", text(R.id.tvTitle))
        // shop №048 keeps 29 products of all groups, but no Black Anchor Stout (1004, 1104)
        assertEquals(29, catalog().size)
        assertFalse(catalog().contains("1004") || catalog().contains("1104"))

        view(R.id.bSort).performClick()
        // The sort options appear inside the current fragment's view, so the test waits for them
        // before clicking.
        waitUntil { current()?.view?.findViewById<View>(R.id.tvFromCheapToExpensive) != null }
        view(R.id.tvFromCheapToExpensive).performClick()
        view(R.id.bApply).performClick()
        // Applying the sort rebuilds the list, so the test waits for the catalog fragment and its
        // items again.
        waitUntil { current() is ProductListByStoreFragment && current()!!.view != null && catalog().isNotEmpty() }
        assertEquals("Товары магазина №048", text(R.id.tvTitle))
        assertEquals(29, catalog().size)
        // The first three ids, cheapest first, for the same shop and the same 29 products.
        assertEquals(listOf("3004", "3001", "2004"), catalog().take(3))
    }
}
