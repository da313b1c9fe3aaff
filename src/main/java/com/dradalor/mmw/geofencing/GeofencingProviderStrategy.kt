/*
 * Common contract that lets callers add, remove and check geofences without knowing which location
 * provider is behind them; only addGeofence declares checked exceptions.
 */
package com.dradalor.mmw.geofencing

import android.app.PendingIntent

import com.dradalor.sharedutils.helper.Either

import java.util.concurrent.ExecutionException

interface GeofencingProviderStrategy {
    @Throws(InterruptedException::class, ExecutionException::class)
    fun addGeofence(id: String, latitude: Double, longitude: Double, radius: Double): Boolean

    fun removeGeofence(id: String): Boolean

    fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit)

    fun getGeofenceProviderName(): String
}
