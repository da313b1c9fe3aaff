/*
 * Posts tips as system notifications on one channel, tagged by tip uID under a fixed id, so that
 * hideTip can cancel the notification of a given tip.
 */
package com.dradalor.featurerecommendation.displayers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.interfaces.ITipDisplayer

/**
 * Shows each tip as a notification, which devices with the recommendation service show as a live
 * card. The notification goes away after the tip's duration, or when the tip is hidden.
 */
class AmazonLiveCardTipDisplayer(context: Context, private val smallIcon: Int) : ITipDisplayer {
    /**
     * The application context is kept so the displayer does not hold an activity alive.
     */
    private val context = context.applicationContext
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun displayTip(tip: ITip<*>) {
        // Creating a channel that already exists does nothing, so it is repeated for each tip.
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
        )
        val builder = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(tip.title)
            .setContentText(tip.text)
            .setSubText(tip.hint)
            .setAutoCancel(true)
        // A duration of zero or less leaves the notification without a timeout.
        if (tip.duration > 0) {
            builder.setTimeoutAfter(tip.duration)
        }
        tip.clickDestination?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(context, tip.uID.hashCode(), it, PendingIntent.FLAG_IMMUTABLE)
            )
        }
        notificationManager.notify(tip.uID, NOTIFICATION_ID, builder.build())
    }

    override fun hideTip(uid: String?) {
        notificationManager.cancel(uid, NOTIFICATION_ID)
    }

    private companion object {
        const val CHANNEL_ID = "recommendations"
        const val NOTIFICATION_ID = 1
    }
}
