/*
 * Tests the messaging service by handing it a built RemoteMessage and checking what reached the
 * platform's NotificationManager, with push on and then with push turned off in the settings.
 */
package com.rentador.seaofbeer.firebase

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message as FCM hands it to the app's messaging service, with push on and off in the settings. */
class AppFirebaseMessagingServiceTest : AppTest() {

    /**
     * Read fresh on each access, from the shadow of the notification manager.
     */
    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun receive() {
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        // The gcm.n keys form the notification part of the message as FCM delivers it. The service
        // is built through Robolectric, so its context is the test application.
        service.onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1",
            "gcm.n.title" to "Новинка",
            "gcm.n.body" to "Свіже нефільтроване вже в магазинах",
            "gcm.n.color" to "#E53935")))
    }

    @Test
    fun messageIsShownWithItsTitleBodyAndColour() {
        receive()

        // single fails unless exactly one notification was posted.
        val notification = notifications.single()
        assertEquals("Новинка", shadowOf(notification).contentTitle)
        assertEquals("Свіже нефільтроване вже в магазинах", shadowOf(notification).contentText)
        assertEquals(Color.parseColor("#E53935"), notification.color)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun nothingIsShownWithPushOff() {
        // Only the push flag changes; copy keeps the rest of the settings.
        prefHelper.settings = prefHelper.settings.copy(isPushEnabled = false)

        receive()

        assertTrue(notifications.isEmpty())
    }
}
