/*
 * Checks whether the device is already inside a new geofence and records the result on a
 * LutGeofence loaded from the datastore. It saves that record and then registers the geofence with
 * Draradex, using its own event receiver. The strategy also reports the fixed provider name
 * "Draradex". Its accuracy check always succeeds, and each removal unregisters the id and then
 * destroys the provider instance.
 */
package com.dradalor.mmw.geofencing

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.os.SystemClock

import com.dradalor.crashreportinglib.CrashReportingManager
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.receiver.DradalorDraradexGeofenceEventReceiver
import com.dradalor.sharedutils.helper.Either
import com.draradex.android.sdk.location.DraradexLocationProviderApi

import java.util.concurrent.ExecutionException

class DraraDexGeofencingProviderStrategy(private val mContext: Context) :
    GeofencingProviderStrategy {
    /**
     * These checked exceptions come from the interface declaration; nothing in this body catches
     * them.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun addGeofence(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Double
    ): Boolean {
        LutLog.i(LOGGER_TAG, "addGeofence called")
        val geofenceLocation = Location("gps").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        val currentLocation: Location? = GeofencingUtils.getCurrentLocation(mContext)

        // A single record is loaded and updated in place. Only the fields set by the branch below
        // change; the rest keep their loaded values.
        val lutGeofence = LutGeofence.load()

        if (currentLocation == null) {
            CrashReportingManager.logHandledException(Exception("Current Location is null"))
            LutLog.d(LOGGER_TAG, "Current Location is null")
            // The delay is 300000 ms past the current elapsedRealtime; the ignore-first-event flag
            // keeps its loaded value on this path.
            lutGeofence.timeToStartHandlingEvents = SystemClock.elapsedRealtime() + 300000
        } else {
            // Distance is in metres. At 120 m from a 100 m fence the device is outside, so both
            // fields are reset.
            if (currentLocation.distanceTo(geofenceLocation) <= radius) {
                LutLog.d(LOGGER_TAG, "Current Location is inside geofence")
                lutGeofence.shouldIgnoreFirstEvent = true
            } else {
                LutLog.d(LOGGER_TAG, "Current location is outside geofence")
                lutGeofence.timeToStartHandlingEvents = 0
                lutGeofence.shouldIgnoreFirstEvent = false
            }
        }

        // Saved before registering with Draradex, so the state is stored before any event for
        // this geofence can arrive.
        lutGeofence.insert()
        // The radius is truncated to whole metres, so 99.7 becomes 99.
        DraradexLocationProviderApi.getInstance(mContext).addGeofence(
            id,
            latitude,
            longitude,
            radius.toInt(), DradalorDraradexGeofenceEventReceiver::class.java
        )
        // This returns true whatever the provider call did.
        return true
    }

    override fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit) {
        callback(Either.Right(Unit))
    }

    override fun getGeofenceProviderName(): String {
        // Fixed label that tells providers apart; the Google strategy returns its own constant.
        return "Draradex"
    }

    override fun removeGeofence(id: String): Boolean {
        LutLog.i(LOGGER_TAG, "removeGeofence called.")
        DraradexLocationProviderApi.getInstance(mContext).removeGeofence(id)
        // The provider instance is destroyed on every removal.
        DraradexLocationProviderApi.getInstance(mContext).destroy()
        return true
    }
}
