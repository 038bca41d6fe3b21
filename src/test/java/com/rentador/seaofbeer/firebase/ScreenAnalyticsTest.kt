package com.rentador.seaofbeer.firebase

import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** App.logScreen: the screens the user opens reach Firebase Analytics under the names the code gives. */
class ScreenAnalyticsTest : AppTest() {

    @Test
    fun eachOpenedScreenIsLogged() {
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val before = analytics.screens.size
        launch(SplashActivity::class.java)
        signIn()
        val main = launch(MainActivity::class.java).get()
        for (tab in listOf(R.id.miBonusCard, R.id.miShops, R.id.miHelp, R.id.miProfile)) {
            main.findViewById<View>(tab).performClick()
            waitUntil { true }
        }

        // A screen is logged each time its view is made; the card screen remakes its own.
        val screens = analytics.screens.drop(before)
        assertEquals(listOf("splash", "catalog", "card", "stores", "feedback", "profile"),
            screens.filterIndexed { i, screen -> i == 0 || screen != screens[i - 1] })
    }
}
