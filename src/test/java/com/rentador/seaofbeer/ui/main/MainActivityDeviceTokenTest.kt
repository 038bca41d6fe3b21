package com.rentador.seaofbeer.ui.main

import android.os.Looper
import android.view.View
import com.google.firebase.iid.FirebaseInstanceId
import com.rentador.seaofbeer.AppTest
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.firebase.AppFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The device token: stored by the messaging service, sent by MainActivity's presenter once. */
class MainActivityDeviceTokenTest : AppTest() {

    @Test
    fun tokenIsSentOnceWhenTheBackEndHasAnother() {
        signIn()
        // Firebase hands the instance's token to the messaging service.
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onNewToken(token)
        assertEquals(token, prefHelper.deviceToken)

        val main = launch(MainActivity::class.java).get()
        waitUntil { dataManager.deviceTokenOnBackend == token }
        val patch = StubServer.userPatches().single()
        assertEquals(setOf("deviceToken"), patch.keySet())
        assertEquals(token, patch["deviceToken"].asString)

        // Tab changes and a later session check again and send nothing.
        main.findViewById<View>(R.id.miHelp).performClick()
        main.findViewById<View>(R.id.miCatalog).performClick()
        launch(MainActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, StubServer.userPatches().size)
    }
}
