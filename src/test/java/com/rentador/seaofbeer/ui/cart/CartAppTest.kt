package com.rentador.seaofbeer.ui.cart

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.cart.delivery.carrier.CarrierDeliveryFragment
import com.rentador.seaofbeer.ui.cart.delivery.pickup.PickupDeliveryFragment
import com.rentador.seaofbeer.ui.cart.main.CartFragment
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BeerListFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import com.rentador.seaofbeer.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Locale

/** The device's geocoder (Robolectric's knows no places): a city's name gives Kyiv's centre, a point [street], [house]. */
@Implements(Geocoder::class)
class KyivGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(address(latitude, longitude).apply { thoroughfare = street; subThoroughfare = house })

    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> = listOf(address(50.4547, 30.5238))

    companion object {
        const val street = "вул. Саксаганського"
        const val house = "41"

        @JvmStatic
        @Implementation
        fun isPresent() = true

        private fun address(lat: Double, lon: Double) = Address(Locale("uk")).apply { latitude = lat; longitude = lon }
    }
}

/** The cart tests' start (signed in, MainActivity on the catalog) and the user's moves on the screens. */
@Config(shadows = [KyivGeocoder::class])
abstract class CartAppTest : AppTest() {

    lateinit var controller: ActivityController<MainActivity>
    val main: MainActivity get() = controller.get()

    /** Signed in, location allowed (the device has no fix unless a test gives one), on the catalog. */
    fun startMain() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        signIn()
        controller = launch(MainActivity::class.java)
        screen<CatalogFragment>()
    }

    /** The resumed screen of MainActivity's container, once it is a [T]. */
    inline fun <reified T : Fragment> screen(): T {
        var shown: T? = null
        waitUntil {
            shown = main.supportFragmentManager.findFragmentById(R.id.flContainer) as? T
            shown?.isResumed == true
        }
        return shown!!
    }

    fun string(id: Int, vararg args: Any): String = RuntimeEnvironment.getApplication().getString(id, *args)

    val lastToast: String? get() = ShadowToast.getTextOfLatestToast()

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun click(view: View, id: Int) {
        assertTrue(view.findViewById<View>(id).performClick())
        waitUntil { true }
    }

    fun type(view: View, id: Int, text: String) = view.findViewById<EditText>(id).setText(text)

    /** The cart badge's count, null while hidden. */
    fun badge(view: View): String? =
        view.findViewById<TextView>(R.id.tvCartSize).takeIf { it.isShown }?.text?.toString()

    /** Row [position] of the list [id] under [view], scrolled into sight. */
    fun row(view: View, id: Int, position: Int): View {
        val list = view.findViewById<RecyclerView>(id)
        list.scrollToPosition(position)
        var holder: RecyclerView.ViewHolder? = null
        waitUntil {
            holder = list.findViewHolderForAdapterPosition(position)
            holder != null
        }
        return holder!!.itemView
    }

    fun rowCount(view: View, id: Int): Int = view.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    /** On the beer list (opened from the catalog if need be), the beer at [position] set [pluses] steps up and added. */
    fun addBeer(position: Int, pluses: Int = 0): BeerListFragment {
        (main.supportFragmentManager.findFragmentById(R.id.flContainer) as? CatalogFragment)
            ?.let { click(it.requireView(), R.id.ivBeerBackground) }
        val list = screen<BeerListFragment>()
        waitUntil { rowCount(list.requireView(), R.id.rvProducts) > 0 }
        val row = row(list.requireView(), R.id.rvProducts, position)
        repeat(pluses) { click(row, R.id.ivPlusBackground) }
        click(row, R.id.ivAddToCartBackground)
        return list
    }

    /** The cart from the shown screen's cart button, once the server has normalised it. */
    fun openCart(): CartFragment {
        val shown = main.supportFragmentManager.findFragmentById(R.id.flContainer)!!
        click(shown.requireView(), R.id.ibCart)
        return normalised(screen())
    }

    fun normalised(cart: CartFragment): CartFragment {
        waitUntil { dataManager.cart.isNormalized }
        return cart
    }

    /** Pickup from the cart: the store at [position] of the band list [band] (opened by [header]) chosen; back on the normalised cart. */
    fun choosePickupStore(cart: CartFragment, header: Int, band: Int, position: Int): CartFragment {
        click(cart.requireView(), R.id.bPickup)
        val pickup = screen<PickupDeliveryFragment>()
        if (!prefHelper.isDeliveryWarningAlertShowed) click(dialogWith(R.id.bContinue).window!!.decorView, R.id.bContinue)
        waitUntil { rowCount(pickup.requireView(), band) > position }
        if (!pickup.requireView().findViewById<View>(band).isShown) click(pickup.requireView(), header)
        click(row(pickup.requireView(), band, position), R.id.clStore)
        return normalised(screen())
    }

    /** The map of [fragment]'s map fragment. */
    fun mapOf(fragment: Fragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null }
        return map!!
    }

    /** On the courier form: [typed] into the street field, and the first suggestion tapped. */
    fun pickStreet(form: View, typed: String) {
        val streets = form.findViewById<AutoCompleteTextView>(R.id.actvStreet)
        // the city's streets, once the city spinner has settled (each selection of the city loads them anew)
        var loaded: ListAdapter? = null
        var polls = 0
        waitUntil {
            if (streets.adapter == null || streets.adapter !== loaded) polls = 0
            loaded = streets.adapter
            ++polls > 20
        }
        streets.requestFocus()
        streets.setText(typed)
        waitUntil { streets.adapter.count > 0 }
        // Robolectric gives the activity's window no visibility, so the text view leaves its drop-down closed
        streets.showDropDown()
        val suggestions = ReflectionHelpers.getField<ListPopupWindow>(streets, "mPopup").listView!!
        waitUntil { suggestions.childCount > 0 }
        suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0))
    }

    /** Courier delivery from the cart: the street picked from the suggestions for [street], house and flat filled in. */
    fun fillCourierForm(cart: CartFragment, street: String, house: String, flat: String): CarrierDeliveryFragment {
        click(cart.requireView(), R.id.bCarrier)
        val form = screen<CarrierDeliveryFragment>()
        val view = form.requireView()
        pickStreet(view, street)
        type(view, R.id.etHouse, house)
        type(view, R.id.etFlat, flat)
        return form
    }
}
