/*
 * Keeps a foreground service running while a widget action is handled. On creation it posts a
 * loading notification and refreshes the widget. If there is no default system, it swaps that
 * notification for a sign-in notice and stops itself. The first start command looks up the
 * favorite named by the "favorite_href" extra and builds and binds a WidgetAdhocInteractListener,
 * which reports back through IAdhocServiceListener. stopService ends the service.
 */
package com.dradalor.mmw.service

import android.content.Intent
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.repositories.FavoriteWidgetRepo
import com.dradalor.mmw.service.helper.adhocinteractlisteners.IAdhocServiceListener
import com.dradalor.mmw.service.helper.adhocinteractlisteners.WidgetAdhocInteractListener

class WidgetIntentService : BaseLifeCycleService(), IAdhocServiceListener {
    /**
     * Set only by the first start command of this instance, so later commands are skipped while it
     * is non-null; onDestroy clears it.
     */
    var mWidgetAdhocInteractListener: WidgetAdhocInteractListener? = null

    override fun onDestroy() {
        LutLog.d(LOGGER_TAG, "service destroyed")
        super.onDestroy()
        stopForeground(true)
        mWidgetAdhocInteractListener = null
    }

    override fun onServiceCreated() {
        LutLog.i(LOGGER_TAG, "onServiceCreated")
        startForeground(
            1575655196,
            AppNotificationManager.getForegroundServiceNotification(
                applicationContext,
                getString(R.string.progress_message_loading)
            )
        )
        if (AppHelper.getDefaultSystem() == null) {
            LutLog.e(LOGGER_TAG, "There is no default system")
            // Uses the same notification id as the loading notification, so this replaces it
            // instead of adding a second one.
            startForeground(
                1575655196,
                AppNotificationManager.getForegroundServiceNotification(
                    applicationContext,
                    getString(R.string.disconnection_feedback_title_connection_failure),
                    getString(R.string.info_sign_into_personal_account)
                )
            )
            stopSelf()
            // Returning here skips the widget refresh when there is no system to talk to.
            return
        }
        AppNotificationManager.updateWidget(applicationContext, true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LutLog.d(LOGGER_TAG, "onHandleIntent")
        if (mWidgetAdhocInteractListener == null) {
            // Null when the intent or extra is missing; firstOrNull then yields either no match
            // (null favoritable) or a dao whose href is also null.
            val favoriteId = intent?.getStringExtra("favorite_href")
            try {
                val favoritable =
                    FavoriteWidgetRepo(applicationContext).getFavoritableList().firstOrNull { dao -> dao.href == favoriteId }
                mWidgetAdhocInteractListener =
                    WidgetAdhocInteractListener(applicationContext, this, favoritable)
                mWidgetAdhocInteractListener?.bind()
            } catch (e: IllegalStateException) {
                LutLog.e(
                    LOGGER_TAG,
                    "Could not load scene. Make sure that you are connected to a system. - $e"
                )
                // A failed repository or listener setup ends the service at once, with no retry.
                stopSelf()
                return START_NOT_STICKY
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver this command.
        return START_NOT_STICKY
    }

    override fun stopService() {
        LutLog.i(LOGGER_TAG, "Stopping service")
        stopSelf()
    }
}
