/*
 * Removes a geofence and wipes its stored settings. call() asks the provider to remove it by id,
 * disconnects the geofencing receiver, clears latitude, longitude and both preferences, marks it
 * unregistered and saves it. setParams may swap in a different LutGeofence before call() runs.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.geofencing.IGeofencingProvider
import com.dradalor.mmw.helper.GeofenceHelper
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to remove geofence in MMW.
 */
class GeofenceRemoveCallable(private var lutGeofence: LutGeofence,
                             private val geofencingProvider: IGeofencingProvider) : TimedCallable<Void?> {
    override fun getTimeout(): Int = 5000

    @Throws(Exception::class)
    override fun call(): Void? {
        val geofenceId = lutGeofence.id
        val removeResult = geofencingProvider.removeGeofence(geofenceId)
        // A false result throws before the receiver is disconnected or the model is changed, so
        // the saved record stays as it was.
        if (!removeResult) {
            throw UnsupportedOperationException("Unable to remove geofence for some reason.")
        }

        GeofenceHelper.disconnectGeoFencingReceiver(BaseApplication.instance)
        // save model
        lutGeofence.latitude = null
        lutGeofence.longitude = null
        lutGeofence.arriveScenePreference = false
        lutGeofence.leaveNotifyPreference = false
        lutGeofence.isRegistered = false
        lutGeofence.insert()
        return null
    }

    override fun setParams(params: List<Any?>) {
        if (!params.isEmpty()) {
            // A first element of another type keeps the geofence that was already set.
            if (params[0] is LutGeofence)
                lutGeofence = params[0] as LutGeofence
        }
    }
}
