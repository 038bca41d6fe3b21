/*
 * Robolectric tests of the cart's two delivery routes: choosing a pickup store from distance bands
 * or from the map, filling and caching the courier form, and refusing checkout while either route
 * lacks its details. Each test starts the main screen and puts beer in the cart through
 * CartAppTest's helpers. It then opens a delivery screen from the cart and drives its views.
 * Results are checked on the cart screen, in dataManager and prefHelper, and in the orders
 * StubServer has recorded. The courier test fixes Joda's clock, so the @After hook puts it back on
 * system time before the next test runs.
 */
package com.rentador.seaofbeer.ui.cart

import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.data.model.entity.CityEntity
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.cart.delivery.carrier.CarrierDeliveryFragment
import com.rentador.seaofbeer.ui.cart.delivery.pickup.PickupDeliveryFragment
import com.rentador.seaofbeer.ui.cart.main.CartFragment
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

class DeliveryTest : CartAppTest() {

    /**
     * Runs after every test, so a clock fixed through DateTimeUtils.setCurrentMillisFixed cannot
     * leak into later tests. Android's SystemClock, which the courier test also sets, is not reset
     * here.
     */
    @After
    fun systemTime() = DateTimeUtils.setCurrentMillisSystem()

    /** Job 4: stores in distance bands around the device, and on the map; the one chosen on the map is the cart's. */
    @Test
    fun pickupStoresByDistanceAndOnTheMap() {
        startMain()
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.5012
            longitude = 30.498
            time = System.currentTimeMillis()
        }
        // The fix is simulated inside the condition, so it is sent again on each check until
        // dataManager holds it as its latLng. The distance bands asserted below depend on this
        // point.
        waitUntil {
            shadowOf(main.getSystemService(LocationManager::class.java)).simulateLocation(fix)
            dataManager.latLng == LatLng(50.5012, 30.498)
        }
        addBeer(0, pluses = 2)
        click(openCart().requireView(), R.id.bPickup)

        val pickup = screen<PickupDeliveryFragment>()
        val view = pickup.requireView()
        // On first opening, pickup shows the delivery warning dialog. Dismissing it with bContinue
        // must set prefHelper's flag, which the next line checks.
        click(dialogWith(R.id.bContinue).window!!.decorView, R.id.bContinue)
        assertTrue(prefHelper.isDeliveryWarningAlertShowed)
        // For this fix, the expected split is one store in the 1 km band, the empty view in the 5
        // km band and four stores in the 15 km band.
        waitUntil { rowCount(view, R.id.rvStores1km) == 1 }
        assertEquals(listOf("№048", "просп. Оболонський, 21"), listOf(R.id.tvNumber, R.id.tvAddress).map { text(row(view, R.id.rvStores1km, 0), it) })
        assertTrue(view.findViewById<View>(R.id.clStores5kmEmpty).visibility == View.VISIBLE)
        assertEquals(4, rowCount(view, R.id.rvStores15km))

        // The map's markers only appear after llSelectOnMap has shown the map, hence the wait on a
        // non-empty marker list.
        val map = mapOf(pickup)
        click(view, R.id.llSelectOnMap)
        assertTrue(view.findViewById<View>(R.id.llMap).isShown)
        waitUntil { map.markers.isNotEmpty() }
        // The first marker whose click is handled opens the apply alert. Its message text is later
        // expected verbatim in the cart's store details.
        assertTrue(map.markers.any { map.performMarkerClick(it) })
        val alert = dialogWith(R.id.bApply)
        val chosen = alert.findViewById<TextView>(R.id.tvMessage).text.toString()
        alert.findViewById<View>(R.id.bApply).performClick()
        assertEquals(string(R.string.toast_store_is_selected), lastToast)

        // Back on the cart, the store details repeat the alert's message. The cart's storeId
        // string must equal the chosen store's id. No delivery sum is shown for pickup.
        val cart = normalised(screen<CartFragment>()).requireView()
        assertEquals(chosen, text(cart, R.id.tvStoreDetails))
        assertEquals(dataManager.cart.store!!.id.toString(), dataManager.cart.storeId)
        assertFalse(cart.findViewById<View>(R.id.tvDeliverySum).isShown)
    }

    /** Job 5: the courier form (map pin, street suggestions, date and time against the city's lead time, change, callback), cached and shown on the cart. */
    @Test
    fun courierFormCachedAndShownOnTheCart() {
        // 12:10 today on both clocks: SystemClock for Android and DateTimeUtils for Joda. This way
        // the form's dates and the lead-time check read the same moment.
        val noon = DateTime.now().withTime(12, 10, 0, 0)
        SystemClock.setCurrentTimeMillis(noon.millis) // the device's clock, which Android's DateUtils reads
        DateTimeUtils.setCurrentMillisFixed(noon.millis)
        startMain()
        addBeer(0)
        click(openCart().requireView(), R.id.bCarrier)

        var view = screen<CarrierDeliveryFragment>().requireView()
        val map = mapOf(screen<CarrierDeliveryFragment>())
        val streets = view.findViewById<AutoCompleteTextView>(R.id.actvStreet)
        waitUntil { streets.adapter != null }
        // Before any input, the city spinner already has the entry with id 365 selected.
        assertEquals("365", (view.findViewById<Spinner>(R.id.sAddrCity).selectedItem as CityEntity).id)

        // A map tap puts a single marker at the tapped point and looks the point up.
        // KyivGeocoder's house and street fill the form. Waiting on the house field covers the
        // asynchronous lookup.
        map.performMapClick(LatLng(50.4412, 30.5101))
        waitUntil { text(view, R.id.etHouse) == KyivGeocoder.house }
        assertEquals(KyivGeocoder.street, streets.text.toString())
        assertEquals(listOf(LatLng(50.4412, 30.5101)), map.markers.map { it.position })

        // Choosing the suggestion for the typed prefix replaces the geocoded street.
        pickStreet(view, "хрещ")
        assertEquals("вул. Хрещатик", streets.text.toString())
        type(view, R.id.etHouse, "15")
        type(view, R.id.etFlat, "7")
        // Date index 1 is cached as today's date further down. Hour index 5 is refused against the
        // 90-minute lead time from 12:10. Index 6, which the reopened form shows as 14, is
        // accepted and cached as 14.00.
        view.findViewById<Spinner>(R.id.sDate).setSelection(1)
        view.findViewById<Spinner>(R.id.sHour).setSelection(5)
        view.findViewById<Spinner>(R.id.sMinutes).setSelection(1)
        // An always-true condition gives queued main-looper work, such as the spinners' selection
        // callbacks, a turn before OK is pressed.
        waitUntil { true }
        click(view, R.id.bOk)
        assertEquals(string(R.string.toast_min_delivery_time, "90"), lastToast)

        view.findViewById<Spinner>(R.id.sHour).setSelection(6)
        view.findViewById<Spinner>(R.id.sChange).setSelection(1)
        // The second change option reveals etChangeValue. The next OK is refused while that field
        // is still empty.
        waitUntil { view.findViewById<View>(R.id.etChangeValue).isShown }
        click(view, R.id.bOk)   // the time passes, the change sum is missing: refused, and no spinner left
        assertEquals(string(R.string.msg_invalid_change), lastToast)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && string(R.string.label_please_wait) in visibleTexts(it.window!!.decorView) })
        type(view, R.id.etChangeValue, "500")
        // Ticking do-not-call-back is what makes the cached callback false.
        view.findViewById<CheckBox>(R.id.cbDoNotCallBack).performClick()
        type(view, R.id.etComment, "Домофон 7")
        click(view, R.id.bOk)

        val cart = normalised(screen<CartFragment>()).requireView()
        assertEquals("Київ, вул. Хрещатик, 15", text(cart, R.id.tvStoreDetails))
        assertEquals(string(R.string.delivery_sum, "50"), text(cart, R.id.tvDeliverySum))
        // The cached comment joins etComment's text, ". ", need_change and the change sum. Here
        // that gives "Домофон 7. " + need_change + " 500".
        val details = prefHelper.cachedDeliveryDetails!!
        assertEquals(listOf(noon.toString("dd.MM.yyyy"), "14.00", "36501", "7", "Домофон 7. " + string(R.string.need_change) + " 500", false),
            listOf(details.dateGetOrder, details.timeGetOrder, details.streetId, details.flat, details.comment, details.callback))

        // Reopening the courier form from the cart refills it from the cache: street, house, flat,
        // change sum and hour.
        click(cart, R.id.bCarrier)
        view = screen<CarrierDeliveryFragment>().requireView()
        waitUntil { view.findViewById<AutoCompleteTextView>(R.id.actvStreet).text.toString() == "вул. Хрещатик" }
        assertEquals(listOf("15", "7", "500"), listOf(R.id.etHouse, R.id.etFlat, R.id.etChangeValue).map { text(view, it) })
        assertEquals("14", view.findViewById<Spinner>(R.id.sHour).selectedItem)
    }

    /** Rule: no courier details or no pickup store, no order; the form names what is missing. */
    @Test
    fun missingDeliveryDetailsBlockCheckout() {
        startMain()
        addBeer(0)
        var cart = openCart()
        // With no route chosen, checkout toasts the city message and opens the courier form.
        click(cart.requireView(), R.id.bCheckout)
        assertEquals(string(R.string.msg_invalid_addr_city), lastToast)

        val view = screen<CarrierDeliveryFragment>().requireView()
        // Each OK names the first missing field, in order: street, house, flat, and finally the
        // date when date index 2 is selected.
        click(view, R.id.bOk)
        assertEquals(string(R.string.msg_invalid_addr_street), lastToast)
        pickStreet(view, "хрещ")
        click(view, R.id.bOk)
        assertEquals(string(R.string.msg_invalid_addr_house), lastToast)
        type(view, R.id.etHouse, "15")
        click(view, R.id.bOk)
        assertEquals(string(R.string.msg_invalid_addr_flat), lastToast)
        type(view, R.id.etFlat, "7")
        view.findViewById<Spinner>(R.id.sDate).setSelection(2)
        waitUntil { true }
        click(view, R.id.bOk)
        assertEquals(string(R.string.toast_delivery_date_not_selected), lastToast)
        // Back leaves without saving. Checking out again repeats the city toast, so the incomplete
        // form was not kept.
        click(view, R.id.ibBack)

        cart = normalised(screen())
        click(cart.requireView(), R.id.bCheckout)
        assertEquals(string(R.string.msg_invalid_addr_city), lastToast)
        // Switching to pickup and backing out without a store changes the refusal to the
        // missing-store toast. Pickup then reopens.
        click(screen<CarrierDeliveryFragment>().requireView(), R.id.bPickup)
        click(screen<PickupDeliveryFragment>().requireView(), R.id.ibBack)
        cart = normalised(screen())
        click(cart.requireView(), R.id.bCheckout)
        assertEquals(string(R.string.toast_store_not_set), lastToast)
        screen<PickupDeliveryFragment>()
        // None of the refused checkouts reached the stub server.
        assertTrue(StubServer.orders().isEmpty())
    }
}
