package com.rentador.seaofbeer.ui.authorization.splash

import android.view.View
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.authorization.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {

    @Test
    fun ageGateLoopsOnNoAndRoutesToLoginOnYes() {
        val splash = launch(SplashActivity::class.java).get()

        dialogWith(R.id.bNo).findViewById<View>(R.id.bNo).performClick()
        dialogWith(R.id.bBack).findViewById<View>(R.id.bBack).performClick()
        dialogWith(R.id.bYes).findViewById<View>(R.id.bYes).performClick()

        assertFalse(prefHelper.isUnderage)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
