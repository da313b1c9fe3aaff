/*
 * Decides how the event receiver should treat the first events of a new geofence, based on the
 * device's current fix, and stores that choice in GeofencingPreferences under the geofence id.
 * Only after that does it register the geofence with the Draradex location provider. Removing a
 * geofence unregisters the id and then destroys the provider instance. The accuracy check reports
 * success without checking anything.
 */
package com.dradalor.geofencing.geofence

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.os.SystemClock

import com.example.geofencinglib.R
import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.geofencing.interfaces.IGeofenceHelper
import com.dradalor.geofencing.persistence.GeofencingPreferences
import com.dradalor.geofencing.receiver.DradalorDraradexGeofenceEventReceiver
import com.dradalor.logginglib.LutLog
import com.dradalor.sharedutils.helper.Either
import com.draradex.android.sdk.location.DraradexLocationProviderApi

/**
 * Registers geofences with Draradex. Based on where the device is at registration time, it stores
 * per id whether to ignore the first event or when to start handling events.
 */
class DraraDexGeofenceHelper(private val mContext: Context) : IGeofenceHelper {
    private val TAG = DraraDexGeofenceHelper::class.java.simpleName

    override fun addGeofence(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Double
    ): Boolean {
        LutLog.i(TAG, "addGeofence called")
        val geofenceLocation = Location("gps").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        // This may be null when no fix is available; that case gets a time-based grace period
        // instead of a distance test.
        val currentLocation: Location? = GeofencingUtils.getCurrentLocation(mContext)

        if (currentLocation == null) {
            CrashReportingManager.logHandledException(Exception("Current Location is null"))
            LutLog.d(TAG, "Current Location is null")
            // Handling is delayed until the current elapsedRealtime plus the geofence_ignore_time
            // resource value, which is added as-is. This path leaves the ignore-first-event flag
            // untouched.
            GeofencingPreferences.getInstance()
                .setTimeToBeginHandlingGeofenceEvents(
                    mContext,
                    id,
                    SystemClock.elapsedRealtime()
                            + mContext.resources.getInteger(R.integer.geofence_ignore_time).toLong()
                )
        } else {
            // distanceTo returns metres, so radius is read as metres. A device 80 m from the
            // centre of a 100 m fence is inside, so its first event is marked to be ignored.
            if (currentLocation.distanceTo(geofenceLocation) <= radius) {
                LutLog.d(TAG, "Current Location is inside geofence ")
                GeofencingPreferences.getInstance()
                    .setIgnoreFirstEvent(mContext, id, true)
            } else {
                LutLog.d(TAG, "Current location is outside geofence")
                // Zero lies before any elapsedRealtime value, so no delay is stored for this id.
                GeofencingPreferences.getInstance()
                    .setTimeToBeginHandlingGeofenceEvents(mContext, id, 0)
                GeofencingPreferences.getInstance()
                    .setIgnoreFirstEvent(mContext, id, false)
            }
        }
        // Preferences are written before this call, so the state exists when events start. The
        // radius is truncated, so 150.9 becomes 150.
        DraradexLocationProviderApi.getInstance(mContext).addGeofence(

            id,
            latitude,
            longitude,
            radius.toInt(), DradalorDraradexGeofenceEventReceiver::class.java
        )
        // The result is fixed at true whatever the provider call did.
        return true
    }

    override fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit) {
        // Nothing is measured; the callback always gets the Right side and never a PendingIntent.
        callback(Either.Right(Unit))
    }

    override fun removeGeofence(id: String): Boolean {
        LutLog.i(TAG, "removeGeofence called")
        DraradexLocationProviderApi.getInstance(mContext).removeGeofence(id)
        // The provider instance is destroyed on every removal, not only when the last geofence
        // goes.
        DraradexLocationProviderApi.getInstance(mContext).destroy()
        return true
    }
}
