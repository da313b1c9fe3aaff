package com.dradalor.mmw.helper

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Build

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.callables.GeofenceSaveCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.DraraDexGeofencingProviderStrategy
import com.dradalor.mmw.geofencing.GeofencingUtils
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider
import com.dradalor.mmw.receiver.GeofenceEventReceiver
import com.dradalor.sharedutils.helper.Either
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.interfaces.TimedCallable
import com.dradalor.taskframework.utils.TimedCallables

/**
 * Holds the one receiver currently registered through connectGeoFencingReceiver, or null.
 */
object GeofenceHelper {
    private var geoFencingReceiver: BroadcastReceiver? = null

    /**
     * Connects geofence receiver to the app
     */
    @JvmStatic
    fun connectGeoFencingReceiver(appContext: Context) {
        // Unregistering first keeps repeated connects from leaving an earlier receiver registered.
        disconnectGeoFencingReceiver(appContext)

        // A receiver is registered only when a default system exists and its geofence is
        // configured. Otherwise the helper stays disconnected.
        if (AppHelper.getDefaultSystem() != null) {
            val geofence = LutGeofence.load()

            if (GeofencingUtils.isGeofenceConfigured(geofence)) {
                val receiver = GeofenceEventReceiver()
                geoFencingReceiver = receiver
                com.dradalor.geofencing.geofence.GeofencingUtils.registerReceiver(appContext, receiver)
            }
        }
    }

    /**
     * Disconnects the receiver from the app
     */
    @JvmStatic
    fun disconnectGeoFencingReceiver(appContext: Context) {
        if (geoFencingReceiver != null) {
            com.dradalor.geofencing.geofence.GeofencingUtils.unregisterReceiver(appContext, geoFencingReceiver!!)
            // Cleared so a later disconnect does nothing.
            geoFencingReceiver = null
        }
    }

    /**
     * @param callback Receives the result of the location accuracy check, or Left(null) when the
     * required permissions are missing
     * @param context Accepts the activity context to invoke the resultant [PendingIntent]
     */
    fun checkLocationAccuracy(
        context: Context,
        geofencingProvider: GoogleGeofencingProvider = GoogleGeofencingProvider(context),
        callback: (Either<PendingIntent?, Unit>) -> Unit
    ) {
        // Permissions are checked against the SDK level of the running device.
        when (GeofencingUtils.hasPermissions(context, Build.VERSION.SDK_INT)) {
            true -> geofencingProvider.checkLocationAccuracy(callback)
            else -> {
                LutLog.e(LOGGER_TAG, "Required Geofence permissions are not available")
                // Left(null) tells the caller that permissions are missing, not that the accuracy
                // check failed.
                callback.invoke(Either.Left(null))
            }
        }
    }

    /**
     * Runs after an event that came through Draradex. When the feature flag now selects the Google
     * provider, the tasks take the configured geofence off Draradex and register it with Google;
     * null when the flag still selects Draradex or no geofence is configured.
     */
    @JvmStatic
    fun getTaskComposerForGeofenceProviderToggle(context: Context): TaskComposer? {
        val lutGeofence = LutGeofence.load()
        if (!FeatureEngine.googleGeofenceProvider().isEnabled || !GeofencingUtils.isGeofenceConfigured(lutGeofence)) {
            return null
        }
        return TaskComposer(TimedCallables.call {
            DraraDexGeofencingProviderStrategy(context).removeGeofence(lutGeofence.id)
        }).followWith(false, GeofenceSaveCallable(context, lutGeofence, GoogleGeofencingProvider(context)))
    }

    /**
     * @return TimedCallable for saving geofence
     */
    fun getCallableForSavingGeofence(context: Context, lutGeofence: LutGeofence): TimedCallable<*> {
        when {
            // An already registered geofence gets a callable that fails with an error instead of
            // registering it again.
            !lutGeofence.isRegistered -> {
                LutLog.d(LOGGER_TAG, "Geofence is not registered.")
                return GeofenceSaveCallable(context, lutGeofence, GoogleGeofencingProvider(context))
            }
            else -> {
                LutLog.d(LOGGER_TAG, "Geofence already registered.")
                return TimedCallables.forError<Any>(Exception("Geofence already registered"))
            }
        }
    }
}
