/*
 * Robolectric tests of the shops tab. Each test signs in, launches MainActivity, gives the app a
 * location, opens the tab and reads store numbers from three distance bands backed by
 * RecyclerViews. The location comes from either a simulated GPS fix or denied permissions, which
 * leave the stored point in place. The stub server's shops decide what each band holds. Bands that
 * start closed are opened with the bRadius buttons before they are read.
 */
package com.rentador.seaofbeer.ui.stores

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.stores.main.StoresFragment
import com.rentador.seaofbeer.utils.constants.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

class StoresFragmentTest : AppTest() {

    /**
     * Set by openStoresAt or by the test itself; view, click, band and deny all need it first, or
     * they throw.
     */
    private lateinit var main: MainActivity

    private fun view(id: Int): View = main.findViewById(id)

    private fun click(id: Int) = view(id).performClick()

    /** The store numbers listed in a band, as shown (e.g. "№007"). */
    private fun band(rvId: Int): List<String> {
        val rv = view(rvId) as RecyclerView
        // A lambda, so each call reads the screen again; the "№" prefix keeps the store numbers
        // and drops the address and distance labels.
        val numbers = { visibleTexts(rv).filter { it.startsWith("№") } }
        // Waits until every adapter item is bound on screen, so a half laid-out list is never
        // returned; a missing adapter counts as 0 and passes at once.
        waitUntil { numbers().size == rv.adapter?.itemCount ?: 0 }
        return numbers()
    }

    /** Signs in with the location permission granted, starts the app at the point and opens the shops tab. */
    private fun openStoresAt(lat: Double, lon: Double) {
        signIn()
        // The permissions are granted before launch so the app's permission check passes without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        main = launch(MainActivity::class.java).get()
        // Robolectric keeps a LocationManager per context: the app asks the activity's
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            // A fix time of 0 would date from the epoch, so the current clock is used.
            time = System.currentTimeMillis()
        }
        shadowOf(main.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        click(R.id.miShops)
        // The fragment swap after the menu click doesn't happen at once, hence the wait.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is StoresFragment }
    }

    @Test
    fun storesAroundTheLocationInDistanceBands() {
        openStoresAt(50.5012, 30.498) // at shop №048
        waitUntil { (view(R.id.rvStores1km) as RecyclerView).adapter?.itemCount == 1 }

        // the nearest non-empty band opens; the others stay closed; №053 (21 km) is not listed
        assertEquals(listOf("№048"), band(R.id.rvStores1km))
        assertTrue(view(R.id.llStores1km).isShown)
        assertFalse(view(R.id.llStores15km).isShown)

        // a finger on the row's distance badge opens the route in the maps app
        installMapsApp(main)
        tap((view(R.id.rvStores1km) as RecyclerView).getChildAt(0).findViewById(R.id.tvDistance))
        // Runs the main looper's posted work so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("geo:50.5012,30.498?q=" + Uri.encode("просп. Оболонський, 21"), shadowOf(main).nextStartedActivity?.data.toString())

        click(R.id.bRadius15km)
        assertEquals(listOf("№007", "№025", "№031", "№012"), band(R.id.rvStores15km))
        // A second click on a band's button closes it again.
        click(R.id.bRadius1km)
        assertFalse(view(R.id.llStores1km).isShown)
        click(R.id.bRadius5km)
        assertTrue(view(R.id.clStores5kmEmpty).isShown)
        assertFalse(view(R.id.rvStores5km).isShown)
    }

    @Test
    fun bandsCutAt1_5_15KmAndAtMost25StoresShow() {
        // from 51.0 N along the meridian: 1 km is 1/111.195 of a degree
        val km = 1 / 111.195
        // Six shops, numbered 901 to 906, due north at 0.99, 1.0, 4.99, 5.0, 14.99 and 15.0 km.
        // The asserts below put 1.0 km in the 5 km band, 5.0 km in the 15 km band, and leave 906
        // at 15.0 km out.
        listOf(0.99, 1.0, 4.99, 5.0, 14.99, 15.0).forEachIndexed { i, d -> StubServer.addShop("365", 901 + i, 51.0 + d * km, 30.5) }
        openStoresAt(51.0, 30.5)
        waitUntil { (view(R.id.rvStores1km) as RecyclerView).adapter?.itemCount == 1 }
        click(R.id.bRadius5km)
        click(R.id.bRadius15km)
        assertEquals(listOf("№901"), band(R.id.rvStores1km))
        assertEquals(listOf("№902", "№903"), band(R.id.rvStores5km))
        assertEquals(listOf("№904", "№905"), band(R.id.rvStores15km))

        // 25 more stores at 3 km: only the 25 nearest of all are shown
        (1..25).forEach { StubServer.addShop("365", 920 + it, 51.0, 30.5 + 3 * km / Math.cos(Math.toRadians(51.0))) }
        click(R.id.miCatalog)
        // Leaving the tab and coming back reloads the stores with the new shops.
        click(R.id.miShops)
        // The nearest 25 are 901, 902 and 23 of the 3 km shops. The 5 km band therefore holds 902
        // plus 23, which is 24; 903 and the farther shops drop out.
        waitUntil { (view(R.id.rvStores5km) as RecyclerView).adapter?.itemCount == 24 }
        click(R.id.bRadius5km)
        click(R.id.bRadius15km)
        assertEquals(listOf("№901"), band(R.id.rvStores1km))
        assertEquals(24, band(R.id.rvStores5km).size)
        assertTrue(view(R.id.clStores15kmEmpty).isShown)
    }

    @Test
    fun locationDeniedListsStoresAroundTheStoredPoint() {
        dataManager.latLng = AppConstants.DEFAULT_LAT_LNG // a fresh install's point: Kyiv (50.4547, 30.5238)
        signIn()
        main = launch(MainActivity::class.java).get()
        // the start asks for location once; the shops tab asks again
        waitUntil { shadowOf(main).lastRequestedPermission != null }
        deny()
        // Kept so a new request can be told apart by identity (!==) once the shops tab asks.
        val first = shadowOf(main).lastRequestedPermission
        click(R.id.miShops)
        waitUntil { shadowOf(main).lastRequestedPermission !== first }
        deny()
        waitUntil { (view(R.id.rvStores1km) as RecyclerView).adapter?.itemCount == 1 }

        click(R.id.bRadius5km)
        click(R.id.bRadius15km)
        assertEquals(listOf("№007"), band(R.id.rvStores1km))
        assertEquals(listOf("№012"), band(R.id.rvStores5km))
        assertEquals(listOf("№048", "№025", "№031"), band(R.id.rvStores15km))
        // The flag read by isEnableGeoAlertShowed ends up true after the denials.
        assertTrue(prefHelper.isEnableGeoAlertShowed)
    }

    /**
     * Answers the latest recorded request by calling onRequestPermissionsResult directly with
     * PERMISSION_DENIED for each permission, in place of a user's reply.
     */
    private fun deny() {
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }
}
