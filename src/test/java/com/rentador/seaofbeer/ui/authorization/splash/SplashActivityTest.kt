package com.rentador.seaofbeer.ui.authorization.splash

import android.app.Dialog
import android.view.View
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.authorization.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SplashActivityTest : AppTest() {

    private fun shownDialogWith(id: Int): Dialog {
        var dialog: Dialog? = null
        waitUntil {
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        return dialog!!
    }

    @Test
    fun ageGateLoopsOnNoAndRoutesToLoginOnYes() {
        val splash = launch(SplashActivity::class.java).get()

        shownDialogWith(R.id.bNo).findViewById<View>(R.id.bNo).performClick()
        shownDialogWith(R.id.bBack).findViewById<View>(R.id.bBack).performClick()
        shownDialogWith(R.id.bYes).findViewById<View>(R.id.bYes).performClick()

        assertFalse(prefHelper.isUnderage)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
