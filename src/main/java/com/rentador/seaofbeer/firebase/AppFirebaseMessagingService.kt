package com.rentador.seaofbeer.firebase

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.rentador.seaofbeer.R
import com.rentador.seaofbeer.di.module.dataManager
import com.rentador.seaofbeer.ui.main.MainActivity

import timber.log.Timber

class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(deviceToken: String) {
        super.onNewToken(deviceToken)
        Timber.d("--> deviceToken > onNewToken")

        dataManager.deviceToken = deviceToken
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!dataManager.prefHelper.settings.isPushEnabled) {
            return
        }

        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val context = this
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val title = remoteMessage.notification?.title
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val body = remoteMessage.notification?.body

        val builder = NotificationCompat.Builder(context, "com.morepiva")
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentText(body)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)

        remoteMessage.notification?.color?.let {
            builder.setColor(Color.parseColor(it))
        }
    }
}
