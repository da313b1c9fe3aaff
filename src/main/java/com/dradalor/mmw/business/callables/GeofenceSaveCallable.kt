/*
 * Registers one stored geofence with the platform provider and, only when that succeeds, saves it
 * as registered and connects the geofence receiver. All inputs come through the constructor, so
 * setParams has nothing to do. call() runs its steps in a fixed order: validate, check
 * permissions, register, then save.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import android.os.Build

import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.geofencing.IGeofencingProvider
import com.dradalor.mmw.helper.GeofenceHelper
import com.dradalor.taskframework.interfaces.TimedCallable

class GeofenceSaveCallable(
    private val context: Context,
    private var lutGeofence: LutGeofence,
    private val geofenceProvider: IGeofencingProvider
) : TimedCallable<Void> {

    override fun setParams(params: List<Any?>?) {

    }

    override fun getTimeout(): Int {
        return 30 * 1000
    }

    @Throws(Exception::class)
    override fun call(): Void? {
        // Only latitude is checked here. A null id, longitude or range fails at the !! below with
        // a NullPointerException instead.
        require(lutGeofence.latitude != null) {
            "Geofence provided is null or has null properties."
        }
        if (!GeofencingUtils.hasPermissions(context, Build.VERSION.SDK_INT)) {
            throw IllegalAccessException("Required Geofence permissions are not available")
        }

        val result = geofenceProvider.addGeofence(
            lutGeofence.id!!,
            lutGeofence.latitude!!,
            lutGeofence.longitude!!,
            lutGeofence.range!!
        )

        // The flag is set before insert() so the saved row records the registration. When the
        // provider returns false, nothing is saved.
        if (result) {
            lutGeofence.isRegistered = true
            lutGeofence.insert()
            GeofenceHelper.connectGeoFencingReceiver(context.applicationContext)
        } else {
            throw UnsupportedOperationException("Unable to save geofence for some reason.")
        }
        return null
    }
}
