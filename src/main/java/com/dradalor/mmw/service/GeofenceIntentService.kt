/*
 * Reacts to home-geofence enter and exit events by tagging analytics, hiding related notifications
 * on enter and passing the transition to a bound ad hoc listener. onStartCommand first drops
 * events whose geofence ID differs from the loaded LutGeofence. When the Google geofence provider
 * feature is off, each event is delayed 15 seconds on a Timer, and a newer event cancels the
 * pending one, so only the last transition in a burst runs. Otherwise the transition runs at once.
 * thresholdTimer is shared between the main thread and the Timer thread and is guarded by the
 * service monitor.
 */
package com.dradalor.mmw.service

import android.content.Intent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.service.helper.adhocinteractlisteners.GeofenceAdhocInteractListener
import com.dradalor.mmw.service.helper.adhocinteractlisteners.IAdhocServiceListener
import java.util.Timer
import java.util.TimerTask

class GeofenceIntentService : BaseLifeCycleService(), IAdhocServiceListener {

    /**
     * Loaded once per service instance; onStartCommand does nothing when this or its id is null.
     */
    private var lutGeofence: LutGeofence? = LutGeofence.load()
    private var thresholdTimer: Timer? = null
    /**
     * Handed to each new listener as the same list object.
     */
    private val zonesToExclude: MutableList<Zone> = ArrayList()

    var geofenceAdhocListener: GeofenceAdhocInteractListener? = null

    private fun executeTransition(geofenceTransition: Int) {
        val transitionType: String = if (geofenceTransition == TRANSITION_ENTER) "ENTER" else "EXIT"
        LutLog.d(LOGGER_TAG, "Execution running for: $transitionType")

        when (geofenceTransition) {
            TRANSITION_ENTER -> {
                DradalorAnalytics.tagEvent(getString(R.string.analytics_user_enter_home_region))
                AppNotificationManager.hideGeofenceNotification(
                    applicationContext
                )
                AppNotificationManager
                    .hideSecureAwayNotification(applicationContext)
                handleGeofenceConnection(geofenceTransition)
            }
            TRANSITION_EXIT -> {
                DradalorAnalytics.tagEvent(getString(R.string.analytics_user_exit_home_region))
                handleGeofenceConnection(geofenceTransition)
            }
            else -> LutLog.e(
                LOGGER_TAG,
                "We received a transition that we do not recognize - will do nothing"
            )
        }
    }

    private fun handleGeofenceConnection(transition: Int) {
        LutLog.i(LOGGER_TAG, "handleGeofenceConnection")
        val transitionType: String = if (transition == TRANSITION_ENTER) "Enter" else "Exit"

        // An existing listener only has its transition switched and is not bound again; bind()
        // runs once per listener instance.
        geofenceAdhocListener?.run {
            this.transition = transition
            LutLog.d(this@GeofenceIntentService.LOGGER_TAG, "Switched transition type to: $transitionType")
        } ?: run {
            LutLog.d(LOGGER_TAG, "Made new adhocListener")
            // Reached only after onStartCommand found lutGeofence with an id, so the non-null
            // assertion holds here.
            geofenceAdhocListener = GeofenceAdhocInteractListener(
                applicationContext,
                this,
                lutGeofence!!,
                zonesToExclude
            ).also { it.transition = transition }
            geofenceAdhocListener?.bind()
        }
    }

    override fun onDestroy() {
        LutLog.i(LOGGER_TAG, "onDestroy called")
        super.onDestroy()
        stopForeground(true)
        // Dropping the reference means a later service instance builds and binds a fresh listener.
        geofenceAdhocListener = null
    }

    override fun onServiceCreated() {
        // The foreground notification is posted before the default-system check, so the service is
        // in the foreground even when it stops at once.
        startForeground(
            1575655196,
            AppNotificationManager
                .getForegroundServiceNotification(
                    applicationContext,
                    getString(R.string.title_arriving_leaving_home)
                )
        )
        if (AppHelper.getDefaultSystem() == null) {
            stopSelf()
            return
        }

        LutLog.i(LOGGER_TAG, "onServiceCreated")
    }

    /**
     * The task keeps its own timer so that, when it finishes, it clears thresholdTimer only if no
     * newer event has replaced it.
     */
    private fun getTask(
        geofenceTransition: Int,
        timer: Timer,
    ) = object : TimerTask() {
        override fun run() {
            executeTransition(geofenceTransition)
            // Cleared after running so the next event finds no pending timer to cancel, unless a
            // newer event has already replaced this timer; this runs on the Timer's own thread.
            synchronized(this@GeofenceIntentService) {
                if (thresholdTimer === timer) thresholdTimer = null
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LutLog.d(LOGGER_TAG, "onHandleIntent")

        // If lutGeofence or its id is null, the whole block is skipped and the service is not
        // stopped; a missing event ID extra is null and so never matches a non-null id.
        lutGeofence?.id?.let { geofenceId ->
            intent?.getStringExtra("EVENT_GEOFENCE_ID").let { eventGeofenceId ->
                if (eventGeofenceId != geofenceId) {
                    // Bail because the event isn't for the one we are tracking
                    LutLog.i(
                        LOGGER_TAG,
                        "got a geofence event without the LutGeofence ID; stopping"
                    )
                    stopSelf()
                    return START_NOT_STICKY
                }
            }
            // A missing transition extra becomes -1, which matches no branch, so the event is
            // ignored.
            when (val geofenceTransition = intent?.getIntExtra("EVENT_TRANSITION", -1) ?: -1) {
                TRANSITION_ENTER, TRANSITION_EXIT ->
                    if (!FeatureEngine.googleGeofenceProvider().isEnabled) {
                        // Debounce: for example, EXIT at 0s and then ENTER at 5s cancels the EXIT
                        // task, and only ENTER runs, at 20s.
                        val oldTimer = thresholdTimer
                        if (oldTimer != null) {
                            LutLog.d(
                                LOGGER_TAG,
                                "going to cancel old timer - an event occurred too recently. " +
                                        "new event: ${
                                            if (geofenceTransition == TRANSITION_ENTER) "ENTER" else "EXIT"
                                        }"
                            )

                            oldTimer.run {
                                cancel()
                                purge()
                                thresholdTimer = null
                            }
                        }
                        LutLog.d(
                            LOGGER_TAG,
                            "going to schedule timer for GeofenceTransition: ${
                                if (geofenceTransition == TRANSITION_ENTER) "ENTER" else "EXIT"
                            }"
                        )
                        // Assigned under the same lock the timer task uses to clear it, so the
                        // task's identity check and this write cannot interleave.
                        synchronized(this) {
                            thresholdTimer =
                                Timer().also { it.schedule(getTask(geofenceTransition, it), GEOFENCE_TASK_DELAY) }
                        }

                        if (thresholdTimer == null) {
                            LutLog.d(LOGGER_TAG, "service has nothing to do, going to stop")
                            stopSelf()
                        }
                    } else {
                        // With the Google provider enabled there is no delay, and the transition
                        // runs on the calling thread.
                        executeTransition(geofenceTransition)
                    }
            }
        }

        return START_NOT_STICKY
    }

    companion object {
        /**
         * Debounce delay in milliseconds (15 seconds); an event arriving within this window
         * replaces the pending one.
         */
        private const val GEOFENCE_TASK_DELAY = 15000L
        private const val TRANSITION_ENTER = 0
        private const val TRANSITION_EXIT = 1
    }

    /**
     * Stops the service with stopSelf, the same way the other exit paths do.
     */
    override fun stopService() {
        LutLog.i(LOGGER_TAG, "Stopping service")
        stopSelf()
    }
}
