package com.rentador.seaofbeer

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentador.seaofbeer.data.local.PrefHelper
import com.rentador.seaofbeer.di.module.dataManager
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/**
 * Base of the job tests: the stand-in server runs with its seed data, and the app starts as
 * Android starts it (App from the manifest). Each test class runs in a JVM of its own (see the
 * pom), since the app keeps its data layer in process-wide singletons.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val prefHelper: PrefHelper get() = PrefHelper.instance!!

    @Before
    fun startServer() {
        StubServer.start()
        StubServer.reset()
        prefHelper.clear()
        dataManager.clear()
    }

    /** Runs the main looper, and lets background requests finish, until [done] holds. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** The shown dialog that holds the view [id]. */
    fun dialogWith(id: Int): Dialog {
        var dialog: Dialog? = null
        waitUntil {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        return dialog!!
    }

    /** Passes the age gate and signs in as the seeded registered user, through the app's own client. */
    fun signIn(phone: Long = REGISTERED_PHONE, password: String = REGISTERED_PASSWORD) {
        prefHelper.isUnderage = false
        val user = dataManager.authStep2(phone, password).blockingGet().body()!!
        dataManager.saveToken(user.getTokenEntity())
        dataManager.cachePhoneNumber = phone
        dataManager.savePhoneNumber()
        prefHelper.isAuthorizated = true
        prefHelper.isAuthorizatedAlertShowed = true
    }

    fun <T : Activity> launch(cls: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(cls).setup()

    companion object {
        const val REGISTERED_PHONE = 380501112233L
        const val REGISTERED_PASSWORD = "beer1234"

        /** A tap on [view] as a finger gives it: down and up through its window, just inside its top left corner. */
        fun tap(view: View) {
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5f, at[1] + 5f, 0))
            }
        }

        /** Installs a maps app that opens geo: routes, as the route intents ask for. */
        fun installMapsApp(context: Context) {
            val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
            shadowOf(context.packageManager).addActivityIfNotPresent(maps)
            shadowOf(context.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("geo")
            })
        }

        /** The texts of the shown text views under [view], in layout order. */
        fun visibleTexts(view: View?): List<String> = when {
            view == null || !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
