package com.rentador.seaofbeer.ui.authorization

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.authorization.splash.SplashActivity
import com.rentador.seaofbeer.ui.main.MainActivity
import com.rentador.seaofbeer.ui.profile.main.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Job 6 through a BasePresenter screen: the purchase history (GET transactions), opened from the
 * profile hub while the session's access token has expired.
 */
class SessionRefreshTest : AppTest() {

    /** On the profile tab (signed in), the access token expires, then the purchase history opens. */
    private fun openPurchasesWithExpiredToken(): MainActivity {
        val main = launch(MainActivity::class.java).get()
        waitUntil { dataManager.user != null }
        main.selectedTabItemId = R.id.miProfile
        waitUntil { (main.supportFragmentManager.findFragmentById(R.id.flContainer) as? ProfileFragment)?.view != null }
        StubServer.expireTokens()
        main.findViewById<View>(R.id.clPurchasesHistory).performClick()
        return main
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        signIn()
        val token = prefHelper.token
        val main = openPurchasesWithExpiredToken()

        waitUntil { main.findViewById<RecyclerView>(R.id.rvItems)?.adapter?.itemCount == 5 }
        assertTrue(ShadowToast.showedToast("Термін дії сесії минув"))
        assertNotEquals(token, prefHelper.token)
        assertTrue(prefHelper.isAuthorizated)
    }

    @Test
    fun refusedRefreshTokenLogsOutToSplash() {
        signIn()
        prefHelper.refreshToken = "not-a-refresh-token"
        val main = openPurchasesWithExpiredToken()

        // (the catalog tab's location permission request is started before)
        val splash = SplashActivity::class.java.name
        waitUntil { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == splash } }
        assertTrue(main.isFinishing)
        assertFalse(prefHelper.isAuthorizated)
        assertEquals("", prefHelper.token)
    }
}
