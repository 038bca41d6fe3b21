/*
 * Signs in and launches MainActivity three times, checking that the rating dialog stays hidden on
 * the first two launches and shows on the third with its title and button texts. It then sets two
 * stars on the rating bar with key presses, fills the form that appears and submits it. The test
 * checks that the dialog closes, that no activity starts and that the stub server records no
 * feedback ticket. The private helpers find the dialog among Robolectric's shown dialogs and find
 * its rating bar by walking the dialog's view tree.
 */
package com.rentador.seaofbeer.ui.main

import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import com.codemybrainsout.ratingdialog.RatingDialog
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** MainActivity's rate-me dialog: on the third session, and its form submit handled as MainActivity gives it. */
class MainActivityRateMeTest : AppTest() {

    /**
     * Keeps only the RatingDialog instances among the dialogs Robolectric has recorded as shown in
     * this test.
     */
    private fun rateMe() = ShadowDialog.getShownDialogs().filterIsInstance<RatingDialog>()

    /**
     * Returns the direct children only, in index order; a group with no children gives an empty
     * list.
     */
    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /**
     * Searches depth first and returns the first RatingBar found, checking a view before its
     * children; it returns null when the tree holds none, and the caller turns that into a failure
     * with !!.
     */
    private fun find(view: View): RatingBar? = when (view) {
        is RatingBar -> view
        is ViewGroup -> children(view).asSequence().mapNotNull { find(it) }.firstOrNull()
        else -> null
    }

    @Test
    fun comesOnTheThirdSessionAndItsFormClosesIt() {
        signIn()
        // The first two launches must leave the list empty, so the dialog belongs to the third
        // launch alone.
        repeat(2) {
            launch(MainActivity::class.java)
            assertTrue(rateMe().isEmpty())
        }
        val main = launch(MainActivity::class.java).get()
        // single() fails when no dialog or more than one dialog was shown, so this also rules out
        // a duplicate.
        val dialog = rateMe().single()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.rate_me_question), shadowOf(dialog).title)
        // The positive button carries "not now" and the negative button carries "never".
        assertEquals(main.getString(R.string.rate_me_not_now), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(main.getString(R.string.rate_me_never), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        // Two stars from the user's keys open the form.
        val ratingBar = find(dialog.window!!.decorView)!!
        // The key events go straight to the bar's onKeyDown, without focus or dispatch through the
        // window.
        repeat(2) { ratingBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        // The submit button and the text field are taken from the rating bar's siblings, so they
        // must share its parent; single() fails unless exactly one Button and one EditText sit
        // there.
        val form = children(ratingBar.parent as ViewGroup)
        val submit = form.filterIsInstance<Button>().single()
        assertEquals(View.VISIBLE, submit.visibility)
        form.filterIsInstance<EditText>().single().setText("Мало світлого")
        // Clears the starts recorded so far, so the null check below sees only what the submit
        // starts.
        shadowOf(main).clearNextStartedActivities()
        submit.performClick()
        // Runs the queued main-looper work so that the click's handlers finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // MainActivity's handler takes the text and does nothing with it.
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(StubServer.feedbackTickets().isEmpty())
    }
}
