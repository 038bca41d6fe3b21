/*
 * Robolectric tests of PackActivity, where draft beer is poured into bottles, opened from a
 * beer-list row or a cart row. MainActivity starts it for a result. openPack builds the activity
 * from that intent while the main screen is paused. backFromPack then delivers RESULT_OK to main
 * and resumes it, in the order Android uses. Between the two calls, the tests tap + and − for each
 * bottle size, trigger apply's checks, follow the split of litres over the bottle sizes and read
 * what reaches dataManager's cart.
 */
package com.rentador.seaofbeer.ui.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.cart.main.CartFragment
import com.rentador.seaofbeer.ui.cart.pack.PackActivity
import com.rentador.seaofbeer.ui.catalog.products.beer.list.BeerListFragment
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class PackTest : CartAppTest() {

    /**
     * Set by openPack and read by backFromPack and the tests, so openPack has to run first in each
     * test.
     */
    private lateinit var pack: PackActivity
    private lateinit var packController: ActivityController<PackActivity>
    private lateinit var packIntent: Intent

    /** PackActivity for the intent MainActivity was asked to start for a result, with the main screen paused. */
    private fun openPack(): View {
        // Takes the next intent MainActivity started for a result, which is the one for the pack
        // screen.
        packIntent = shadowOf(main).nextStartedActivityForResult.intent
        controller.pause()
        packController = Robolectric.buildActivity(PackActivity::class.java, packIntent).setup()
        pack = packController.get()
        var view: View? = null
        // The fragment in flContainer appears asynchronously. The screen counts as ready once
        // tvToPay has text.
        waitUntil {
            view = pack.supportFragmentManager.findFragmentById(R.id.flContainer)?.view
            view?.let { text(it, R.id.tvToPay).isNotEmpty() } == true
        }
        // Cannot be null here, because the wait only ends once a view was found.
        return view!!
    }

    /** Back from the pack screen with its result, as Android hands it to MainActivity. */
    private fun backFromPack() {
        // Apply must already have finished the activity with RESULT_OK before that result is
        // handed back to main.
        assertTrue(pack.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pack).resultCode)
        shadowOf(main).receiveResult(packIntent, Activity.RESULT_OK, null)
        controller.resume()
    }

    /**
     * Bottle counts in size order 0.5, 1, 1.5 and 2 l. An empty string marks a size with no
     * bottles.
     */
    private fun bottles(view: View) = listOf(R.id.tvBottle05lNumber, R.id.tvBottle1lNumber, R.id.tvBottle15lNumber, R.id.tvBottle2lNumber)
        .map { text(view, it) }

    /** Job 2: draft beer poured into bottles from the beer list; the three checks of apply; the bottles on the cart row. */
    @Test
    fun bottlesForDraftBeerFromTheListWithTheThreeChecks() {
        startMain()
        click(screen<CatalogFragment>().requireView(), R.id.ivBeerBackground)
        val list = screen<BeerListFragment>()
        waitUntil { rowCount(list.requireView(), R.id.rvProducts) > 0 }
        click(row(list.requireView(), R.id.rvProducts, 0), R.id.ivPackBackground)
        var view = openPack()
        // Opened from the list, the intent's action is add-to-cart, so the button reads buy.
        assertEquals(PackActivity.ACTION_ADD_TO_CART, packIntent.action)
        assertEquals(string(R.string.buy), text(view, R.id.bApply))
        assertEquals(string(R.string.number, "1"), text(view, R.id.tvNumber))
        // One litre defaults to one 1 l bottle at 8,00, which is the whole sum to pay.
        assertEquals(listOf("", "1", "", ""), bottles(view))
        assertEquals("8,00", text(view, R.id.tvSum1l))
        assertEquals("8,00", text(view, R.id.tvToPay))

        click(view, R.id.ivPlusBackground)
        click(view, R.id.ivPlusBackground)
        assertEquals(string(R.string.number, "2"), text(view, R.id.tvNumber))
        // Two litres but only one 1 l bottle: apply refuses, with 1 litre not distributed.
        click(view, R.id.bApply)
        assertEquals(string(R.string.toast_not_distibuted, "1"), lastToast)
        // Adding a 2 l bottle gives 3 l of bottles for 2 l of beer.
        click(view, R.id.ivPlus2lBackground)
        // turning the device keeps the choice
        pack = packController.recreate().get()
        // The wait is based on time alone, because nothing on screen marks the end of a reload
        // after recreate.
        val settled = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > settled }   // any reload has come back
        view = pack.supportFragmentManager.findFragmentById(R.id.flContainer)!!.requireView()
        assertEquals(listOf("", "1", "", "1"), bottles(view))
        click(view, R.id.bApply)
        assertEquals(string(R.string.toast_selected_more_container_than_necessary), lastToast)
        // Removing the 1 l bottle leaves one 2 l bottle at 12,00, which fits the litres exactly.
        click(view, R.id.ivMinus1lBackground)
        assertEquals(listOf("", "", "", "1"), bottles(view))
        assertEquals("12,00", text(view, R.id.tvToPay))
        click(view, R.id.bApply)
        // The success toast comes first and the added-to-cart toast after it, so lastToast is the
        // latter.
        assertTrue(ShadowToast.showedToast(string(R.string.toast_successfully_distibuted)))
        assertEquals(string(R.string.msg_product_is_added_to_cart), lastToast)
        backFromPack()

        // The cart line holds 2 litres with one 2 l bottle. Its row sum of 88,00 includes that
        // bottle's 12,00.
        val item = dataManager.cart.items.single()
        assertEquals(2.0, item.number, 0.0)
        assertEquals(listOf(2.0 to 1), item.bottles!!.filter { it.number > 0 }.map { it.vol to it.number })
        assertEquals("1", badge(screen<BeerListFragment>().requireView()))
        val cart = openCart().requireView()
        assertEquals("88,00", text(row(cart, R.id.rvCart, 0), R.id.tvSum))
        assertEquals("138,00", text(cart, R.id.tvToPay))
    }

    /** Rule: the litres are split over 2, 1.5, 1 and 0.5 l bottles, largest first, again when the cart's quantity changes; Back leaves the line's bottles. */
    @Test
    fun litresSplitOverTheBottleSizes() {
        startMain()
        addBeer(0, pluses = 5)
        var cart = openCart()
        click(row(cart.requireView(), R.id.rvCart, 0), R.id.ivPackBackground)
        var view = openPack()
        // Opened from a cart row, the button reads screen_apply rather than buy.
        assertEquals(string(R.string.screen_apply), text(view, R.id.bApply))
        assertEquals(string(R.string.number, "3.5"), text(view, R.id.tvNumber))
        // 3.5 l is split largest first into one 2 l and one 1.5 l bottle: 12,00 + 10,00 = 22,00.
        assertEquals(listOf("", "", "1", "1"), bottles(view))
        assertEquals("22,00", text(view, R.id.tvToPay))
        click(view, R.id.bApply)
        backFromPack()
        cart = normalised(screen<CartFragment>())
        // 155,00 is 133,00 for the beer plus the 22,00 of bottles. This fits 38 a litre, as 222,00
        // = 5 × 38 + 32 further down also does.
        assertEquals("155,00", text(row(cart.requireView(), R.id.rvCart, 0), R.id.tvSum))

        // Three plus taps on the cart row take it from 3.5 to 5 litres. The cart is normalised
        // after each tap, before the next row lookup.
        repeat(3) {
            click(row(cart.requireView(), R.id.rvCart, 0), R.id.ivPlusBackground)
            normalised(cart)
        }
        assertEquals("5", text(row(cart.requireView(), R.id.rvCart, 0), R.id.tvNumber))
        assertEquals("222,00", text(row(cart.requireView(), R.id.rvCart, 0), R.id.tvSum))
        click(row(cart.requireView(), R.id.rvCart, 0), R.id.ivPackBackground)
        view = openPack()
        // The new 5 litres are split again: two 2 l and one 1 l bottle, 12 + 12 + 8 = 32,00.
        assertEquals(listOf("", "1", "", "2"), bottles(view))
        assertEquals("32,00", text(view, R.id.tvToPay))

        // Back leaves without apply, so the minus is dropped and the line keeps 1 l × 1 and 2 l ×
        // 2.
        click(view, R.id.ivMinus2lBackground)
        click(view, R.id.ibBack)
        assertTrue(pack.isFinishing)
        assertEquals(listOf(1.0 to 1, 2.0 to 2), dataManager.cart.items.single().bottles!!.filter { it.number > 0 }.map { it.vol to it.number })
    }
}
