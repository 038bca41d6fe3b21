/*
 * Handles Firebase Cloud Messaging events: each new device token is saved on dataManager, and each
 * incoming message becomes a system notification unless push is turned off in the stored settings.
 * sendNotification reads the message's notification payload, ensures the channel exists, then
 * posts with the fixed id 0, so a new notification replaces the one still showing.
 */
package com.rentador.seaofbeer.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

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

        // Firebase calls onNewToken when a token is first issued or later refreshed, so this keeps
        // dataManager holding the newest one.
        dataManager.deviceToken = deviceToken
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The setting is read for every message, so switching push off takes effect on the next
        // message without restarting the service.
        if (!dataManager.prefHelper.settings.isPushEnabled) {
            return
        }

        sendNotification(remoteMessage)
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        val context = this
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it and
        // reuses it instead of stacking a new copy.
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // For data-only messages notification is null, so title, body and color are all null and
        // the notification shows no text.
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
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT))

        remoteMessage.notification?.color?.let {
            // parseColor accepts forms such as #RRGGBB; any other string makes it throw.
            builder.setColor(Color.parseColor(it))
        }

        // Posted on the channel the builder names, made here since Android 8 shows nothing without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel("com.morepiva", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        NotificationManagerCompat.from(context).notify(0, builder.build())
    }
}
