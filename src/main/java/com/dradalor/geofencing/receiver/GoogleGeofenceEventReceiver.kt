/*
 * Receives geofencing broadcasts from Google Play services and turns each one into GeofenceEvent
 * objects that are sent through the receiving context. The handler drops and logs any broadcast
 * with no intent, no parsable event, an error code, a dwell transition, no triggering location or
 * no triggering geofence list. All other transitions are reduced to a single integer: 0 for enter
 * and 1 for anything else. Each triggering geofence becomes its own event, and all of them share
 * that one location and transition.
 */
package com.dradalor.geofencing.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.dradalor.geofencing.geofence.GeofenceEvent
import com.dradalor.logginglib.LutLog

class GoogleGeofenceEventReceiver: BroadcastReceiver() {
    private val TAG = GoogleGeofenceEventReceiver::class.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        LutLog.i(TAG, "Broadcast received.")

        if (null == intent) {
            LutLog.e(TAG, "No intent received.")
            return
        }

        // Returns null when the intent does not hold a geofencing event, so that case is handled
        // before any other field is read.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        if (null == geofencingEvent) {
            LutLog.e(TAG, "Null event received.")
            return
        }

        if (geofencingEvent.hasError()) {
            LutLog.e(TAG, "GeofencingEvent error: ${geofencingEvent.errorCode}")
            return
        }

        // Checking whether the transition type is one that is relevant.
        val geofenceTransition = geofencingEvent.getGeofenceTransition()

        // Dwell is filtered out here, so below this point the only transitions left are enter and
        // exit.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            LutLog.i(TAG, "GeofenceTransition DWELL")
            return
        }

        // 0 for an entered geofence, 1 for any other transition
        var transition = 1
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            transition = 0
        }

        LutLog.i(TAG, "Received geofence transition $transition")

        val location = geofencingEvent.triggeringLocation

        if (null == location) {
            LutLog.w(TAG, "Either location or geoFences are null")
            return
        }

        val geoFences = geofencingEvent.triggeringGeofences

        if (null == geoFences) {
            LutLog.e(TAG, "Null event received.")
            return
        }

        // Builds one event per triggering geofence, keyed by its requestId. For example, entering
        // two overlapping geofences at once gives two events, both with transition 0 and the same
        // coordinates.
        val events = geoFences.map {
            GeofenceEvent(
                transition,
                location.latitude,
                location.longitude,
                it.requestId
            )
        }

        for (event in events) {
            // The context is nullable here and is passed to send unchanged.
            event.send(context)
        }
    }
}
