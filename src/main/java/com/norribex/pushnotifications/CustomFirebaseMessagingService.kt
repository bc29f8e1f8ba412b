/*
 * Turns each incoming Firebase push message into one system notification whose tap opens a screen
 * picked from the message's "type" data value. onMessageReceived clears cn, maps the type to an
 * activity component, and for types 13 and 14 stores the "payload" value in static fields of the
 * target activity before anything opens. It then aims an intent at that component, wraps it in an
 * immutable PendingIntent and posts a notification with the message body as its text. onNewToken
 * only logs the refreshed token.
 */
package com.norribex.pushnotifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.app.NotificationChannel
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.norribex.R
import com.norribex.activities.ChatScreen
import com.norribex.activities.EditProfile
import com.norribex.activities.LeaveLoadActivity
import com.norribex.activities.MainActivity
import com.norribex.activities.MainMenu
import com.norribex.activities.TransactionActivity
import com.norribex.utils.DialogLastLocationActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class CustomFirebaseMessagingService : FirebaseMessagingService()
{

    /**
     * cn and mytype live on the service instance; cn is cleared for each message, so a message
     * that matches no type opens MainActivity.
     */
    var cn: ComponentName? = null
    /**
     * mytype is not cleared per message, so it keeps the value from whichever earlier message last
     * set it; types 8 and 14 leave it unchanged.
     */
    var mytype: String? = null

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FirebaseMessaging", "token refreshed: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        cn = null

        // Messages with an empty data map skip routing entirely and open MainActivity.
        if (remoteMessage.data.isNotEmpty()) {
            try {

                // Types 1, 2, 3, 4 and 7 all open LeaveLoadActivity with mytype "1", and types 6
                // and 10 both open TransactionActivity with mytype "6". A missing type key or an
                // unlisted value such as "5" or "11" matches no branch and leaves cn null.
                when (remoteMessage.data["type"]) {

                    "1" -> {
                        cn = ComponentName(
                            applicationContext,
                            LeaveLoadActivity::class.java
                        )
                        mytype = "1"
                    }

                    "2" -> {
                        cn = ComponentName(
                            applicationContext,
                            LeaveLoadActivity::class.java
                        )
                        mytype = "1"
                    }

                    "3" -> {
                        cn = ComponentName(
                            applicationContext,
                            LeaveLoadActivity::class.java
                        )
                        mytype = "1"
                    }

                    "4" -> {
                        cn = ComponentName(
                            applicationContext,
                            LeaveLoadActivity::class.java
                        )
                        mytype = "1"
                    }

                    "6" -> {
                        cn = ComponentName(applicationContext, TransactionActivity::class.java)
                        mytype = "6"
                    }

                    "7" -> {
                        cn = ComponentName(applicationContext, LeaveLoadActivity::class.java)
                        mytype = "1"
                    }

                    "8" -> {
                        cn = ComponentName(applicationContext, MainMenu::class.java)
                    }

                    "9" -> {
                        cn = ComponentName(applicationContext, EditProfile::class.java)
                        mytype = "9"
                    }

                    "10" -> {
                        cn = ComponentName(applicationContext, TransactionActivity::class.java)
                        mytype = "6"
                    }

                    "13" -> {
                        cn = ComponentName(applicationContext, ChatScreen::class.java)
                        mytype = "13"
                        // These static fields are written here, before the tap launches the
                        // screen, so they hold the values from the latest type 13 message.
                        // conversation_id is null if the message has no "payload" key.
                        ChatScreen.isTap = true
                        ChatScreen.conversation_id = remoteMessage.data["payload"]
                    }

                    "14" -> {
                        cn = ComponentName(
                            applicationContext,
                            DialogLastLocationActivity::class.java
                        )
                        // As with the chat case, the static field holds the latest type 14 payload
                        // and is null when the key is absent.
                        DialogLastLocationActivity.jumper_id = remoteMessage.data["payload"]

                    }
                }

            } catch (e: Exception) {
                // Any exception thrown while building a component or setting the static fields
                // sends the tap to MainMenu rather than MainActivity.
                cn = ComponentName(applicationContext, MainMenu::class.java)
            }
        }


        val intent = Intent(this, MainActivity::class.java)
        // cn, when set, replaces the MainActivity target set in the constructor.
        if (cn != null) intent.component = cn
        // If the target activity is already in the task, the activities above it are finished when
        // it is opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bm = BitmapFactory.decodeResource(resources, R.drawable.logo)
        // A data-only message has no notification part, so n1 is null and the notification shows
        // no body text.
        val n1 = remoteMessage.notification?.body

        val b1 = Bundle()
        // This bundle is attached to the notification as extras, not to the intent, so the opened
        // activity does not receive it.
        b1.putString("get", "gg hloo")
        // Android 12 and later require a mutability flag on a PendingIntent. FLAG_IMMUTABLE also
        // stops the sender of the intent from changing it.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        // From API 26 every notification needs a channel. Creating a channel that already exists
        // again only updates its name and description.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "norribex_notifications"
            val channel = NotificationChannel(
                channelId,
                "NorribexMe Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
            Notification.Builder(this, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val n = builder
            .setSmallIcon(R.drawable.logo)
            .setLargeIcon(bm)
            .setContentTitle("NorribexMe Notification")
            .setContentText(n1)
            .setAutoCancel(true)
            .setExtras(b1)
            .setContentIntent(pendingIntent)
            .build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Because the id is always 0, each new message replaces the notification that is already
        // shown, so only the latest one is visible.
        notificationManager.notify(0, n)
    }

}
