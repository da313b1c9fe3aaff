/*
 * Declares how geofences are added and removed by id, and how a location-accuracy check reports
 * back through a callback.
 */
package com.dradalor.geofencing.interfaces

import android.app.PendingIntent

import com.dradalor.sharedutils.helper.Either

interface IGeofenceHelper {
    fun addGeofence(id: String, latitude: Double, longitude: Double, radius: Double): Boolean

    fun removeGeofence(id: String): Boolean

    fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit)
}
