/*
 * Tests the detail screens of the four catalog groups and the quantity control. For each Case, the
 * test opens the first product of a tile's list and checks the fragment class, the title, price,
 * unit, rating and tab count. It then taps plus, adds the product to the cart, reads the cart item
 * back from the data manager and presses back twice to reach the catalog. Other steps check the
 * beer's pager tabs and its quality-document dialog, and a failed drink load that must be reported
 * as a products error. The last test moves the quantity from its minimum in steps up to its cap of
 * 9999.
 */
package com.rentador.seaofbeer.ui.catalog.products.detail

import android.view.View
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.products.beer.BeerDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.leisure.LeisureDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.other.OtherDrinkDetailFragment
import com.rentador.seaofbeer.ui.catalog.products.snack.SnackDetailFragment
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.utils.Navigator
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ProductDetailTest : AppTest() {

    /**
     * The quantity field's id comes from com.morepiva's R, not the app's. It is a field because
     * several checks read it.
     */
    private val number = com.morepiva.R.id.tvNumber

    /** A catalog tile, the detail screen it leads to, and what that screen shows for the list's first product. */
    private data class Case(val tile: Int, val screen: Class<*>, val id: String, val name: String, val price: String,
                            val unit: String, val rating: Float, val afterPlus: String, val tabs: Int)

    @Test
    fun eachCatalogGroupOpensItsDetailScreen() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        /**
         * afterPlus is the quantity after one plus tap. The Case values expect "1" to become "1.5"
         * for the beer and the kvass and "2" for the other two, so the step differs by product.
         * The beer's rating of 4.5 matches its two reviews of 5 and 4: (5+4)/2.
         */
        listOf(
            Case(R.id.ivBeerBackground, BeerDetailFragment::class.java, "1001", "OLD HARBOR LAGER", "38,00", "1 л", 4.5f, "1.5", 3),
            Case(R.id.ivSnacksBackground, SnackDetailFragment::class.java, "2004", "ГРІНКИ ЧАСНИКОВІ", "25,00", "70 г", 0f, "2", 2),
            Case(R.id.ivOtherDrinksBackground, OtherDrinkDetailFragment::class.java, "3001", "КВАС ЖИВИЙ РОЗЛИВНИЙ", "22,00", "1 л", 0f, "1.5", 2),
            Case(R.id.ivAllForLeisureBackground, LeisureDetailFragment::class.java, "4001", "КЕЛИХ ПИВНИЙ 0,5 Л", "120,00", "1 шт", 0f, "2", 2)
        ).forEach { c ->
            val view = openProduct(main, c.tile).also { assertEquals(c.screen, it.javaClass) }.requireView()
            assertEquals(c.name, view.text(com.morepiva.R.id.tvTitle))
            assertEquals(c.price, view.text(com.morepiva.R.id.tvSum))
            assertEquals(c.unit, view.text(com.morepiva.R.id.tvUnit))
            assertEquals(c.rating, view.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating)
            assertEquals(c.tabs, view.findViewById<TabLayout>(R.id.tlDetail).tabCount)
            assertEquals("1", view.text(number))
            view.findViewById<View>(R.id.ivPlus).performClick()
            assertEquals(c.afterPlus, view.text(number))

            view.findViewById<View>(R.id.ivAddToCart).performClick()
            assertEquals(main.getString(R.string.msg_product_is_added_to_cart), ShadowToast.getTextOfLatestToast())
            // The cart item's number must equal the quantity shown after the plus tap, so what the
            // screen shows is what gets added.
            assertEquals(c.afterPlus.toDouble(), dataManager.getCartItem(c.id)!!.number, 0.0)
            // These two back presses leave the detail and then the list, so the next Case's
            // openProduct can find its tile on the catalog.
            main.onBackPressed()
            main.onBackPressed()
        }
        /**
         * The four Cases use four different product ids, so the cart ends with four items.
         */
        assertEquals(4, dataManager.cart.items.size)

        // The beer's pager: description, characteristics, and the quality tab opens the document.
        val view = openProduct(main, R.id.ivBeerBackground).requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tlDetail)
        assertEquals(listOf("Описание", "Характеристики", "Качество"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        val texts = visibleTexts(view.findViewById(R.id.vpDetail))
        assertTrue(texts.toString(), texts.containsAll(listOf("Легкий світлий лагер з м'якою солодовою основою.", "Лагер", "Фільтроване")))
        /**
         * The third tab opens a dialog rather than a page. The test waits for the document image,
         * which is not set when the dialog first shows, and then the close button must dismiss it.
         */
        tabs.getTabAt(2)!!.select()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        waitUntil { alert.findViewById<ImageView>(R.id.ivQualityDoc).drawable != null }
        alert.findViewById<View>(R.id.ibClose).performClick()
        assertFalse(alert.isShowing)
    }

    /** A drink whose detail fails to load is reported as a product, as on the other detail screens. */
    @Test
    fun aFailedDrinkLoadIsReportedAsAProduct() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        // Putting the drink detail for id 9999 straight into the container skips the catalog. The
        // test expects this id to fail to load.
        Navigator.replaceFragment(main, R.id.flContainer, OtherDrinkDetailFragment.newInstance("9999"), "OtherDrinkDetailFragment")
        // The expected toast is toast_load_failed filled in with error_load_products, the same
        // wording the other detail screens use.
        val expected = main.getString(R.string.toast_load_failed, main.getString(R.string.error_load_products))
        waitUntil { ShadowToast.getTextOfLatestToast() == expected }
    }

    @Test
    fun quantityStartsAtMinOrderMovesByStepAndStopsAt9999() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        val view = openProduct(main, R.id.ivBeerBackground).requireView()   // draft: min_order 1, step 0.5
        val minus = view.findViewById<View>(R.id.ivMinusBackground)
        val plus = view.findViewById<View>(R.id.ivPlusBackground)

        assertEquals("1", view.text(number))
        // At the minimum of 1, minus does nothing. Two plus taps go 1 → 1.5 → 2, and minus goes
        // back to 1.5.
        minus.performClick()
        assertEquals("1", view.text(number))
        plus.performClick()
        plus.performClick()
        assertEquals("2", view.text(number))
        minus.performClick()
        assertEquals("1.5", view.text(number))

        // Plus is tapped until the text stops changing. From 1.5 in steps of 0.5 this takes (9999
        // − 1.5) / 0.5 = 16995 taps, then one more that changes nothing.
        var last = ""
        while (view.text(number) != last) {
            last = view.text(number)
            plus.performClick()
        }
        assertEquals("9999", last)
        // The quantity stored for product 1001 must equal the capped value shown.
        assertEquals(9999.0, dataManager.getSelectedNumber("1001"), 0.0)
    }
}
