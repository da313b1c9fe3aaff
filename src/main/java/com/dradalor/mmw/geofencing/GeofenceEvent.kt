/*
 * Wraps one geofence transition and forwards it to background work. send schedules the geofence
 * worker with the transition type and geofence id, but only when a context is given and a default
 * system exists; otherwise it logs an error. TRANSITION and ID hold the same strings that
 * GeofenceWorker reads as input keys.
 */
package com.dradalor.mmw.geofencing

import android.content.Context

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.service.ScheduleWorkHelper

class GeofenceEvent
/**
 * ctor
 *
 * @param transitionType - GEOFENCE_ENTER or GEOFENCE_EXIT
 * @param latitude
 * @param longitude
 */
(private val transitionType: Int, private val latitude: Double, private val longitude: Double, private val geofenceId: String?) {
    fun send(context: Context?) {
        // A null context drops the event without any log.
        if (context != null) {
            if (AppHelper.getDefaultSystem() != null) {
                ScheduleWorkHelper.scheduleGeofenceWorker(context, transitionType, geofenceId)
            } else {
                LutLog.e(LOGGER_TAG, "No default system to receive triggered geofence event.")
            }
        }
    }

    fun getTransitionType(): Int {
        return transitionType
    }

    companion object {
        const val GEOFENCE_ENTER = 0
        const val GEOFENCE_EXIT = 1
        const val TRANSITION = "EVENT_TRANSITION"
        const val LATITUDE = "EVENT_LATITUDE"
        const val LONGITUDE = "EVENT_LONGITUDE"
        const val ID = "EVENT_GEOFENCE_ID"
    }
}
