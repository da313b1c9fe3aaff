/*
 * Adapts GoogleGeofenceHelper to the provider contract. It wires the helper to
 * GoogleGeofenceEventReceiver once, at construction, then forwards each call to it and returns the
 * "Google" constant as its name.
 */
package com.dradalor.mmw.geofencing

import android.app.PendingIntent
import android.content.Context

import com.dradalor.geofencing.geofence.GoogleGeofenceHelper
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.receiver.GoogleGeofenceEventReceiver
import com.dradalor.sharedutils.helper.Either

class GoogleGeofencingProviderStrategy(context: Context) : GeofencingProviderStrategy {

    companion object {
        const val GOOGLE_GEOFENCE_PROVIDER = "Google"
    }

    /**
     * Built once per strategy instance, with the receiver class that will get this provider's
     * geofence events.
     */
    private val googleGeofenceHelper: GoogleGeofenceHelper =
        GoogleGeofenceHelper(context, GoogleGeofenceEventReceiver::class.java)

    override fun addGeofence(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Double
    ): Boolean {
        // Any Exception from the helper is logged and turned into false, so it does not reach the
        // caller despite the interface's declaration.
        return try {
            googleGeofenceHelper.addGeofence(id, latitude, longitude, radius)
        } catch (ex: Exception) {
            LutLog.e(LOGGER_TAG, "Failed to add google geofence.", ex)
            false
        }
    }

    override fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit) {
        googleGeofenceHelper.checkLocationAccuracy(callback)
    }

    override fun getGeofenceProviderName(): String {
        return GOOGLE_GEOFENCE_PROVIDER
    }

    override fun removeGeofence(id: String): Boolean {
        // Both the result and any exception come straight from the helper; nothing is caught here.
        return googleGeofenceHelper.removeGeofence(id)
    }
}
