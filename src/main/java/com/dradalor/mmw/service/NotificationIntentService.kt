/*
 * Runs as a foreground service: it shows a loading notification as soon as it is created and quits
 * at once if AppHelper has no default system. On the first start command that carries an intent
 * action, it builds a NotificationAdhocInteractListener with that action and binds it. That
 * listener can later end the service through stopService. onDestroy leaves the foreground state
 * and drops the listener reference.
 */
package com.dradalor.mmw.service

import android.app.Service
import android.content.Intent
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.service.helper.adhocinteractlisteners.IAdhocServiceListener
import com.dradalor.mmw.service.helper.adhocinteractlisteners.NotificationAdhocInteractListener

class NotificationIntentService : BaseLifeCycleService(), IAdhocServiceListener {

    var notificationAdhocListener: NotificationAdhocInteractListener? = null

    override fun onDestroy() {
        LutLog.d(LOGGER_TAG, "service destroyed")
        super.onDestroy()
        stopForeground(true)
        notificationAdhocListener = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LutLog.d(LOGGER_TAG, "onHandleIntent")
        // Once a listener exists, later start commands are ignored; a null intent or action leaves
        // it null, so the next start can try again.
        if (notificationAdhocListener == null) {
            intent?.action?.let {
                notificationAdhocListener = NotificationAdhocInteractListener(applicationContext, this, it, this).apply {
                    bind()
                }
            }
        }

        // START_NOT_STICKY means the system won't recreate the service after killing it unless a
        // new start command arrives.
        return Service.START_NOT_STICKY
    }

    override fun onServiceCreated() {
        val newNotification = AppNotificationManager.getForegroundServiceNotification(applicationContext,getString(R.string.progress_message_loading))
        // Fixed notification id for this foreground service
        startForeground(1575655196, newNotification)

        if (AppHelper.getDefaultSystem() == null) {
            stopSelf()
            return
        }
        LutLog.i(LOGGER_TAG, "onServiceCreated")
    }

    override fun stopService() {
        LutLog.i(LOGGER_TAG, "Stopping service")
        stopSelf()
    }
}
