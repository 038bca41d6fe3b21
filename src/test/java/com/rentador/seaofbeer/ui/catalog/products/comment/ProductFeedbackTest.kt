/*
 * Tests the review screen that a product's detail opens, and what the app stores once a review is
 * sent. Each test signs in, launches MainActivity, opens a product with openProduct and then goes
 * to the comments screen with openComments. The tests then fill in the form's text and stars, tap
 * send, and check the toast, the confirmation dialog, or the comments the data manager reports for
 * that product. The first test also uses back presses to go back to the list and the detail, where
 * the posted review and rating must show.
 */
package com.rentador.seaofbeer.ui.catalog.products.comment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.catalog.products.detail.openProduct
import com.rentador.seaofbeer.ui.catalog.products.detail.shown
import com.rentador.seaofbeer.ui.main.MainActivity
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ProductFeedbackTest : AppTest() {

    /**
     * Returns the root view of the comments screen. It calls shown() again after the wait, because
     * the fragment tapped was the detail and the container now holds a new
     * ProductFeedbackFragment.
     */
    private fun MainActivity.openComments(fromRatingBar: Boolean = false): View {
        val detail = shown()!!.requireView()
        // The detail's stars and its feedback button both lead to the same screen, and the caller
        // chooses which one is tapped.
        if (fromRatingBar) {
            tap(detail.findViewById(R.id.srbFeedback))   // the product's stars
        } else {
            detail.findViewById<View>(com.morepiva.R.id.ibFeedback).performClick()
        }
        // The safe cast makes the wait return false while the detail still shows, instead of
        // throwing. Waiting for both the adapter and bSent means the list and the form are both
        // ready before the caller reads them.
        waitUntil { (shown() as? ProductFeedbackFragment)?.adapter != null && findViewById<View>(R.id.bSent) != null }
        return shown()!!.requireView()
    }

    @Test
    fun writtenReviewIsConfirmedAndShowsOnReload() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        openProduct(main, R.id.ivSnacksBackground)   // "Грінки часникові": no reviews yet
        var comments = main.openComments(fromRatingBar = true)
        // With no reviews yet, the new-review block must become visible before the form is filled
        // in.
        waitUntil { comments.findViewById<View>(R.id.vNewProductFeedback).isShown }

        comments.findViewById<EditText>(R.id.etAppeal).setText("Хрусткі й ароматні")
        comments.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = 4f
        comments.findViewById<View>(R.id.bSent).performClick()
        // The confirmation is recognised as the latest dialog that has bContinue, and its visible
        // text must include label_feedback_response.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.bContinue) != null }
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(alert.window!!.decorView).contains(main.getString(R.string.label_feedback_response)))
        alert.findViewById<View>(R.id.bContinue).performClick()
        // Tapping continue must leave the text field empty.
        assertEquals("", comments.findViewById<EditText>(R.id.etAppeal).text.toString())

        main.onBackPressed()   // one tap opened one comments screen: back is the detail again
        comments = main.openComments()
        // The reopened list must hold exactly one row, the review just posted. Its first visible
        // text is the user's name and its last is the message.
        waitUntil { (comments.findViewById<RecyclerView>(R.id.rvFeedback).childCount) == 1 }
        val row = comments.findViewById<RecyclerView>(R.id.rvFeedback).getChildAt(0)
        assertEquals(listOf(prefHelper.userName, "Хрусткі й ароматні"), visibleTexts(row).let { listOf(it.first(), it.last()) })
        assertEquals(4f, row.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating)

        // These three back presses lead out to the catalog, so openProduct can find the snacks
        // tile again. The detail's stars must then show 4, the rating just posted.
        main.onBackPressed()
        main.onBackPressed()
        main.onBackPressed()
        val detail = openProduct(main, R.id.ivSnacksBackground).requireView()
        assertEquals(4f, detail.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating)
    }

    @Test
    fun reviewWithoutTextOrRatingIsRefused() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        openProduct(main, R.id.ivSnacksBackground)
        val comments = main.openComments()
        val send = comments.findViewById<View>(R.id.bSent)

        // Stars without text are refused with review_text_not_set, and text with a rating of 0 is
        // refused with toast_rate_not_set. Each case is told apart by its own toast.
        comments.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = 5f
        send.performClick()
        assertEquals(main.getString(R.string.review_text_not_set), ShadowToast.getTextOfLatestToast())

        comments.findViewById<ScaleRatingBar>(R.id.srbFeedback).rating = 0f
        comments.findViewById<EditText>(R.id.etAppeal).setText("Без оцінки")
        send.performClick()
        assertEquals(main.getString(R.string.toast_rate_not_set), ShadowToast.getTextOfLatestToast())

        // Reading product 2004 straight through the data manager shows that neither refused send
        // posted a comment.
        assertTrue(dataManager.getProductDetail("2004").blockingGet().body()!!.comments!!.isEmpty())
    }

    @Test
    fun besideOtherReviewsTheFormsStarsAreTheOnesCheckedAndPosted() {
        signIn()
        val main = launch(MainActivity::class.java).get()
        openProduct(main, R.id.ivBeerBackground)   // "Old Harbor Lager": two reviews, of 5 and 4 stars
        val comments = main.openComments()
        // Existing review rows carry their own srbFeedback, so a lookup from the screen's root
        // could return a row's stars instead of the form's.
        waitUntil { comments.findViewById<RecyclerView>(R.id.rvFeedback).childCount > 0 }   // review rows, with their stars
        val send = comments.findViewById<View>(R.id.bSent)
        // Searching only from the send button's parent limits the lookup to the form's own row.
        val stars = (send.parent as View).findViewById<ScaleRatingBar>(R.id.srbFeedback)   // the form's, beside its button

        comments.findViewById<EditText>(R.id.etAppeal).setText("Свіже")
        send.performClick()
        // The other reviews' stars do not count as a rating, so the form's 0 stars are refused.
        assertEquals(main.getString(R.string.toast_rate_not_set), ShadowToast.getTextOfLatestToast())

        stars.rating = 3f
        send.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.bContinue) != null }
        // The posted review is found by its message and must carry rate 3, the value given to the
        // form's stars.
        assertEquals(3, dataManager.getProductDetail("1001").blockingGet().body()!!.comments!!.single { it.message == "Свіже" }.rate)
    }
}
