/*
 * Tests that a device location picks the city. The test grants location permissions, starts
 * MainActivity and feeds a fix near Lviv until the data manager's placeId becomes "366". It then
 * checks the stored coordinates and the preference. Next it switches to Shops and back, so a new
 * CatalogFragment shows, and that catalog's offer banners must be Lviv's two titles.
 */
package com.rentador.seaofbeer.ui.main

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.viewpager.widget.ViewPager
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.MainScreenTest
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.catalog.products.main.OfferBannerAdapter
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In a JVM of its own: the city it finds stays the data layer's city. */
class CityFromLocationTest : MainScreenTest() {

    @Test
    fun theDevicesLocationPicksTheCityTheCatalogShows() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startMain()
        val lviv = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 49.84; longitude = 24.03; time = System.currentTimeMillis()
        }
        val locationManager = main.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is sent again on every check, so it reaches the listener whenever that listener
        // starts.
        waitUntil {
            shadowOf(locationManager).simulateLocation(lviv)
            dataManager.placeId == "366"
        }
        assertEquals(49.84, dataManager.latLng.latitude, 1e-9)
        assertEquals("366", prefHelper.placeId)

        // a catalog opened now shows Lviv's banners
        val old = waitFor<CatalogFragment>()
        tab(R.id.miShops)
        waitFor<StoresFragment>()
        tab(R.id.miCatalog)
        waitFor<CatalogFragment>(old)
        val banners = find<ViewPager>(R.id.vpSpecialOffers)
        // The banners arrive later, so the test waits for a non-empty adapter before reading each
        // item's title.
        waitUntil { (banners.adapter?.count ?: 0) > 0 }
        val adapter = banners.adapter as OfferBannerAdapter
        assertEquals(listOf("Знижка 20% на IPA та стаут", "Фестиваль крафту у Львові"),
            (0 until adapter.count).map { adapter.getFeedItem(it)!!.title })
    }
}
