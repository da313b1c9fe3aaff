/*
 * Runs a geofence transition as a coroutine background job that stays alive until an adhoc
 * interaction ends. doWork checks the input geofence id against the stored LutGeofence. For enter
 * or exit, it creates or reuses a GeofenceAdhocInteractListener and then suspends on jobDone.
 * stopService is this worker's IAdhocServiceListener callback, and it completes jobDone so that
 * doWork can return success.
 */
package com.dradalor.mmw.geofencing

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.notification.AppNotificationManager
import com.dradalor.mmw.service.helper.adhocinteractlisteners.GeofenceAdhocInteractListener
import com.dradalor.mmw.service.helper.adhocinteractlisteners.IAdhocServiceListener

import kotlinx.coroutines.CompletableDeferred

class GeofenceWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), IAdhocServiceListener {
    /**
     * Created on the first transition and kept afterwards; a later transition only retargets it,
     * without binding again.
     */
    private var geofenceAdhocListener: GeofenceAdhocInteractListener? = null
    private val lutGeofence: LutGeofence = LutGeofence.load()
    /**
     * Handed to the listener as is; this worker itself never adds to it.
     */
    private val zonesToExclude: MutableList<Zone> = ArrayList()

    /**
     * Completed only by stopService; doWork stays suspended on it until then.
     */
    internal val jobDone = CompletableDeferred<Boolean>()

    private fun handleGeofenceConnection(transition: Int) {
        LutLog.i(
            LOGGER_TAG,
            "Starting adhoc connection for transition $transition"
        )
        if (geofenceAdhocListener != null) {
            geofenceAdhocListener?.transition = transition
            LutLog.d(
                LOGGER_TAG,
                "Switched transition type to: ${if (transition == GeofenceEvent.GEOFENCE_ENTER) "Enter" else "Exit"}"
            )
        } else {
            LutLog.d(LOGGER_TAG, "Made new adhocListener")
            geofenceAdhocListener =
                GeofenceAdhocInteractListener(applicationContext, this, lutGeofence, zonesToExclude)
            geofenceAdhocListener?.transition = transition
            geofenceAdhocListener?.bind()
        }
    }

    override suspend fun doWork(): Result {
        try {
            // Gives -1 when the key is absent, which matches no branch of the when below, so the
            // work succeeds without doing anything.
            val transition = inputData.getInt("EVENT_TRANSITION", -1)
            val geofenceId = inputData.getString("EVENT_GEOFENCE_ID")
            LutLog.d(LOGGER_TAG, "transition is $transition")
            // A missing stored id and an event id that differs both fail the work before any
            // connection starts.
            val geofenceIdFromLutGeofence = lutGeofence.id
            if (geofenceIdFromLutGeofence == null) {
                LutLog.e(
                    LOGGER_TAG,
                    "Got a geofence event without the LutGeofence ID; stopping"
                )
                return Result.failure()
            }
            if (geofenceId != geofenceIdFromLutGeofence) {
                LutLog.e(
                    LOGGER_TAG,
                    "Geofence Id doesn't match the LutGeofence ID"
                )
                return Result.failure()
            }

            when (transition) {
                GeofenceEvent.GEOFENCE_ENTER,
                GeofenceEvent.GEOFENCE_EXIT,
                -> {
                    executeTransition(transition)
                    // Suspends until stopService completes jobDone; the Boolean value is not read
                    // here.
                    jobDone.await()
                }
            }
            return Result.success()
        } catch (e: IllegalStateException) {
            LutLog.e(LOGGER_TAG, "Error executing geofence update worker ", e)
            return Result.failure()
        }
    }

    internal fun executeTransition(geofenceTransition: Int) {
        LutLog.d(
            LOGGER_TAG,
            "Execution running for: ${if (geofenceTransition == GeofenceEvent.GEOFENCE_ENTER) "ENTER" else "EXIT"}"
        )

        // The else branch is reachable only by direct callers, since doWork passes only enter or
        // exit.
        when (geofenceTransition) {
            GeofenceEvent.GEOFENCE_ENTER,
            GeofenceEvent.GEOFENCE_EXIT,
            -> {
                handleGeofenceConnection(geofenceTransition)
            }
            else ->
                LutLog.e(
                    LOGGER_TAG,
                    "We received a transition that we do not recognize - will do nothing"
                )
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = AppNotificationManager.getForegroundServiceNotification(
            applicationContext, context.getString(
                R.string.title_arriving_leaving_home
            )
        )
        // A fixed id, so every run uses the same foreground notification slot.
        return ForegroundInfo(1575655196, notification)
    }

    override fun stopService() {
        LutLog.i(LOGGER_TAG, "Stopping worker.")
        // complete has no effect after the first call, so repeated stop callbacks leave the result
        // unchanged.
        jobDone.complete(true)
    }
}
