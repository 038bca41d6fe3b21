/*
 * Walks the splash age gate through its dialogs and checks where the splash routes next. The first
 * test answers no, goes back, then answers yes, and expects the stored flag cleared and login
 * started. The second test skips the gate with a stored flag and returns a cancelled result from
 * login.
 */
package com.rentador.seaofbeer.ui.authorization.splash

import android.app.Activity
import android.os.Looper
import android.view.View
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.authorization.login.LoginActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {

    @Test
    fun ageGateLoopsOnNoAndRoutesToLoginOnYes() {
        val splash = launch(SplashActivity::class.java).get()

        // Answering no opens a dialog with a back button, and back returns to the age question, so
        // the yes button can only be found after both clicks.
        dialogWith(R.id.bNo).findViewById<View>(R.id.bNo).performClick()
        dialogWith(R.id.bBack).findViewById<View>(R.id.bBack).performClick()
        dialogWith(R.id.bYes).findViewById<View>(R.id.bYes).performClick()

        assertFalse(prefHelper.isUnderage)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun backFromLoginWithoutSigningInOpensLoginOnce() {
        prefHelper.isUnderage = false
        val controller = launch(SplashActivity::class.java)
        val splash = controller.get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // This consumes the first start, so the sequence drained below holds only the starts made
        // after the cancelled return.
        val login = shadowOf(splash).nextStartedActivity
        controller.pause().stop()
        shadowOf(splash).receiveResult(login, Activity.RESULT_CANCELED, null)
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // generateSequence takes started intents until none is left, so the list must be exactly
        // one login: returning without signing in opens login again once, neither zero nor two
        // times.
        assertEquals(listOf(LoginActivity::class.java.name), generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component!!.className }.toList())
    }
}
