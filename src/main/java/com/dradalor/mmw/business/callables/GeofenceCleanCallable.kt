/*
 * Unregisters a geofence but keeps its settings. call() removes the geofence by id through the
 * provider, disconnects the geofencing receiver, then marks the LutGeofence unregistered and saves
 * it. The provider's result is not checked, and location and preferences are left as they are.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.geofencing.IGeofencingProvider
import com.dradalor.mmw.helper.GeofenceHelper
import com.dradalor.taskframework.interfaces.TimedCallable

/**
 * Callable to cleanup geofence in MMW.
 */
class GeofenceCleanCallable(private val lutGeofence: LutGeofence,
                            private val strategy: IGeofencingProvider) : TimedCallable<Void?> {

    override fun getTimeout(): Int = 5000

    override fun call(): Void? {
        val geofenceId = lutGeofence.id
        strategy.removeGeofence(geofenceId)
        GeofenceHelper.disconnectGeoFencingReceiver(BaseApplication.instance)
        // save model
        lutGeofence.isRegistered = false
        lutGeofence.insert()
        return null
    }

    override fun setParams(params: List<Any?>?) {}
}
