/*
 * Abstracts a geofence backend: adding and removing by id report success as a Boolean, and the
 * accuracy check reports through an Either callback.
 */
package com.dradalor.mmw.geofencing

import android.app.PendingIntent

import com.dradalor.sharedutils.helper.Either

import kotlin.Unit

interface IGeofencingProvider {
    fun addGeofence(id: String, latitude: Double, longitude: Double, radius: Double): Boolean
    fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit)
    fun removeGeofence(id: String): Boolean
}
