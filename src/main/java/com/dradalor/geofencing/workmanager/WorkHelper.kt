/*
 * Schedules GeofenceWorker as a delayed one-time WorkManager job, carrying the event's
 * coordinates, transition and id under the same keys the worker reads. The work is unique under a
 * fixed name with the REPLACE policy, so a new call while a job is still pending cancels that job
 * and starts a fresh delay. As a result, only the last event in a burst gets broadcast.
 */
package com.dradalor.geofencing.workmanager

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.dradalor.logginglib.LutLog

import java.util.concurrent.TimeUnit

class WorkHelper {
    companion object {
        private val TAG = WorkHelper::class.java.simpleName

        /**
         * Returns the enqueue Operation so callers can watch the scheduling state. The id may be
         * null and is passed through as is.
         */
        fun scheduleGeofenceWorker(context: Context, latitude: Double, longitude: Double, transition: Int, id: String?) : Operation {
            LutLog.i(TAG, "Scheduling GeofenceWorker on WorkManager.")

            // Create builder for job to execute the geofence event
            val request = OneTimeWorkRequest
                .Builder(GeofenceWorker::class.java)
                .addTag(GEOFENCE_JOB_NAME)

            // Create data necessary for job
            val data = workDataOf(
                "EVENT_LATITUDE" to latitude,
                "EVENT_LONGITUDE" to longitude,
                "EVENT_TRANSITION" to transition,
                "EVENT_GEOFENCE_ID" to id,
            )

            // Create compiled worker work request from builder
            val compiledRequest = request
                .setInputData(data)
                .setInitialDelay(GEOFENCE_TRIGGER_DELAY, TimeUnit.SECONDS)
                .build()

            // Enqueue job - multiple jobs of same name are replaced
            return WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    GEOFENCE_JOB_NAME,
                    ExistingWorkPolicy.REPLACE,
                    compiledRequest
                )
        }

        /**
         * Serves as both the work tag and the unique work name, which ties every scheduled
         * geofence job to a single replaceable slot.
         */
        private const val GEOFENCE_JOB_NAME = "Geofence Trigger Delay"
        /**
         * Delay in seconds. For example, events at t=0s and t=10s leave only the second job, which
         * runs at about t=25s.
         */
        private const val GEOFENCE_TRIGGER_DELAY = 15L
    }
}
