/*
 * Drives the cart screen and checks it against the totals the server returns after normalisation.
 * The first test changes quantities, cancels and confirms a removal, swipes a row away and empties
 * the cart. The second test checks the button colours and a pickup store where one product is not
 * available. Each step waits for normalisation before it reads totals.
 */
package com.rentador.seaofbeer.ui.cart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest.Companion.visibleTexts
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.catalog.products.main.CatalogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox for the class (the stand-in server lives in it), drawn as the screen is
class CartScreenTest : CartAppTest() {

    /** A finger moved from right to left across the row. */
    private fun swipeLeft(list: RecyclerView, row: View) {
        // The swipe runs along the row's vertical middle.
        val y = row.top + row.height / 2f
        // The worked numbers: for a list 1000 px wide the finger goes down at 900, moves to 800,
        // 700 … 100 in 16 ms steps, and lifts at 100.
        val x = list.width * 0.9f
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float, ms: Long) {
            val event = MotionEvent.obtain(start, start + ms, action, at, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, x, 0)
        for (i in 1..8) send(MotionEvent.ACTION_MOVE, x - list.width * i / 10f, i * 16L)
        // The up point equals the last move, so the lift adds no further travel to the 80% swipe.
        send(MotionEvent.ACTION_UP, x - list.width * 0.8f, 9 * 16L)
    }

    /** Job 3: the normalised rows and totals, quantities, swipe to delete, remove all and the empty cart. */
    @Test
    fun normalisedRowsQuantitiesSwipeToDeleteRemoveAllAndEmptyCart() {
        startMain()
        addBeer(0)
        addBeer(1)
        val cart = openCart()
        val view = cart.requireView()
        assertEquals(listOf("Old Harbor Lager", "1", "38,00"), visibleTexts(row(view, R.id.rvCart, 0)))
        assertEquals(listOf("Old Harbor Lager 0,5", "1", "32,00"), visibleTexts(row(view, R.id.rvCart, 1)))
        assertEquals(string(R.string.delivery_sum, "50"), text(view, R.id.tvDeliverySum))
        // 38 + 32 + the 50 delivery gives 120.
        assertEquals("120,00", text(view, R.id.tvToPay))

        click(row(view, R.id.rvCart, 0), R.id.ivPlusBackground)
        normalised(cart)
        assertEquals(listOf("Old Harbor Lager", "1.5", "57,00"), visibleTexts(row(view, R.id.rvCart, 0)))
        // 1.5 × 38 = 57, and 57 + 32 + 50 = 139.
        assertEquals("139,00", text(view, R.id.tvToPay))

        // At quantity 1 the minus asks whether to remove the product; answering no must keep both
        // rows.
        click(row(view, R.id.rvCart, 1), R.id.ivMinusBackground)
        val confirm = dialogWith(R.id.bNo)
        assertEquals(string(R.string.alert_remove_message, "Old Harbor Lager 0,5"),
            confirm.findViewById<TextView>(R.id.tvMessage).text.toString())
        confirm.findViewById<View>(R.id.bNo).performClick()
        assertEquals(2, rowCount(view, R.id.rvCart))

        swipeLeft(view.findViewById(R.id.rvCart), row(view, R.id.rvCart, 1))
        dialogWith(R.id.bYes).findViewById<View>(R.id.bYes).performClick()
        normalised(cart)
        assertEquals(1, rowCount(view, R.id.rvCart))
        // After the 0,5 row is gone, 57 + 50 = 107.
        assertEquals("107,00", text(view, R.id.tvToPay))

        click(view, R.id.bRemoveAll)
        assertTrue(view.findViewById<View>(R.id.clEmptyBody).isShown)
        assertFalse(view.findViewById<View>(R.id.nsvBody).isShown)
        // Remove all also clears the cart kept in preferences, so a restart would find it empty.
        assertTrue(prefHelper.cachedCart.isEmpty())
        click(view, R.id.bGotoCatalog)
        assertNull(badge(screen<CatalogFragment>().requireView()))
    }

    /** The colour [button] shows beside its text (and icon), drawn as the screen draws it, with the frame it lies in. */
    private fun shownColour(button: View): Int {
        // The parent is drawn, not the button alone, so the colour behind the button is part of
        // the sample.
        val shown = button.parent as View
        val bitmap = Bitmap.createBitmap(shown.width, shown.height, Bitmap.Config.ARGB_8888)
        shown.draw(Canvas(bitmap))
        // right and top are in the parent's coordinates; the point is 90% across the button at
        // half its height, beside its text.
        return bitmap.getPixel(button.right - button.width / 10, button.top + button.height / 2)
    }

    private fun shownColours(view: View, vararg buttons: Int) = buttons.map { shownColour(view.findViewById(it)) }

    /** Rule: row sums (with the promo's discount), delivery and total come back from the server, and so does availability at the pickup store; the chosen delivery and payment types' buttons show red, the others grey. */
    @Test
    fun totalsAndAvailabilityReadBackFromNormalisation() {
        startMain()
        addBeer(0)
        addBeer(4)
        var cart = openCart()
        var view = cart.requireView()
        val red = main.getColor(R.color.colorRedTint)
        val gray = main.getColor(R.color.colorButtonGrayTint)
        // The cart opens with carrier and cash chosen, so those two buttons show red.
        assertEquals(listOf(gray, red, red, gray), shownColours(view, R.id.bPickup, R.id.bCarrier, R.id.bCash, R.id.bCard))
        assertEquals(listOf("Copper Kettle IPA", "1", "60,00"), visibleTexts(row(view, R.id.rvCart, 1)))
        assertEquals(string(R.string.delivery_sum, "50"), text(view, R.id.tvDeliverySum))
        // 38 + 60 + 50 = 148.
        assertEquals("148,00", text(view, R.id.tvToPay))

        cart = choosePickupStore(cart, R.id.bRadius15km, R.id.rvStores15km, 2)
        view = cart.requireView()
        assertEquals(string(R.string.label_store) + " 31, вул. Братиславська, 14", text(view, R.id.tvStoreDetails))
        click(view, R.id.bCard)
        assertEquals(listOf(red, gray, gray, red), shownColours(view, R.id.bPickup, R.id.bCarrier, R.id.bCash, R.id.bCard))
        assertFalse(view.findViewById<View>(R.id.tvDeliverySum).isShown)
        // At this store the first product is available and the second is not.
        assertFalse(row(view, R.id.rvCart, 0).findViewById<View>(R.id.clNotAvailable).isShown)
        assertTrue(row(view, R.id.rvCart, 1).findViewById<View>(R.id.clNotAvailable).isShown)
        // Pickup has no delivery charge, and the unavailable product's 60 is left out, leaving 38.
        assertEquals("38,00", text(view, R.id.tvToPay))
    }
}
