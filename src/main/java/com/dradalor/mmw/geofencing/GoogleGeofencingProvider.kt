/*
 * Implements IGeofencingProvider by delegating to a GoogleGeofenceHelper that routes geofence
 * events to GoogleGeofenceEventReceiver.
 */
package com.dradalor.mmw.geofencing

import android.app.PendingIntent
import android.content.Context

import com.dradalor.geofencing.geofence.GoogleGeofenceHelper
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.receiver.GoogleGeofenceEventReceiver
import com.dradalor.sharedutils.helper.Either

import kotlin.Unit

class GoogleGeofencingProvider (context: Context): IGeofencingProvider {
    private val googleGeofenceHelper = GoogleGeofenceHelper(context, GoogleGeofenceEventReceiver::class.java)

    override fun addGeofence(id: String, latitude: Double, longitude: Double, radius: Double): Boolean {
        // Any exception while adding is logged and reported as false, so callers see a single
        // failure signal.
        return try {
            googleGeofenceHelper.addGeofence(id, latitude, longitude, radius)
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Failed to add google geofence.", e)
            false
        }
    }

    override fun checkLocationAccuracy(
        callback: (Either<PendingIntent, Unit>) -> Unit
    ) {
        // The helper's Either result reaches the callback unchanged.
        googleGeofenceHelper.checkLocationAccuracy(callback)
    }

    override fun removeGeofence(id: String): Boolean {
        // Unlike addGeofence, exceptions here are not caught and reach the caller.
        return googleGeofenceHelper.removeGeofence(id)
    }
}
