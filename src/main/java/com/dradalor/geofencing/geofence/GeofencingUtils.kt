/*
 * Shared geofencing helpers: hooking a receiver in and out of LocalBroadcastManager for one fixed
 * action, building a Play services Geofence whose timing comes from integer resources, and reading
 * the last known location. The permission checks gate getCurrentLocation, whose blocking call
 * needs a worker thread. GoogleGeofenceHelper builds each of its geofences through getGeofence.
 * registerReceiver and unregisterReceiver are meant to be used as a pair with the same receiver
 * instance.
 */
package com.dradalor.geofencing.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.geofencinglib.R
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import com.dradalor.logginglib.LutLog

object GeofencingUtils {
    private val TAG: String? = GeofencingUtils::class.simpleName


    /**
     * A null context or receiver is only logged, never thrown. The receiver gets only intents sent
     * through LocalBroadcastManager in this process with the GEOFENCE_EVENT action, not
     * system-wide broadcasts.
     */
    @JvmStatic
    fun registerReceiver(appContext: Context?, geoFencingReceiver: BroadcastReceiver?) {
        when {
            geoFencingReceiver == null || appContext == null -> {
                LutLog.i(TAG,"Cannot register geofencing, either receiver or context is null")
            }
            else -> {
                LocalBroadcastManager.getInstance(appContext).registerReceiver(
                    geoFencingReceiver, IntentFilter("com.dradalor.geofencing.GEOFENCE_EVENT")
                )
            }
        }
    }

    /**
     * Undoes registerReceiver for the same receiver instance; null input is logged and otherwise
     * ignored.
     */
    @JvmStatic
    fun unregisterReceiver(appContext: Context?, geoFencingReceiver: BroadcastReceiver?) {
        when {
            geoFencingReceiver == null || appContext == null -> {
                LutLog.i(TAG,"Cannot unregister geofencing, either receiver or context is null")
            }
            else -> {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(geoFencingReceiver)
            }
        }
    }


     fun getGeofence(
        context: Context,
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Float
    ): Geofence {
        // Both timings are read from resources and passed as milliseconds to the Geofence builder.
        // A DWELL alert fires only after the device has stayed inside the region for the loitering
        // delay.
        val notificationResponsiveness =
            context.resources.getInteger(R.integer.notificatoin_responsiveness)
        val loiteringDelay = context.resources.getInteger(R.integer.loitering_delay)
        return Geofence.Builder() // Set the request ID of the geofence. This is a string to identify this
            // geofence.
            .setRequestId(id) // Set the circular region of this geofence.
            .setCircularRegion(
                latitude,
                longitude,
                radius
            ) // The geofence never expires.
            .setExpirationDuration(Geofence.NEVER_EXPIRE) // Set the transition types of interest. Alerts are only generated for these
            // transitions: entry, exit and dwell.
            .setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT or Geofence.GEOFENCE_TRANSITION_DWELL
            ) // Set the dwell delay and the notification responsiveness
            .setLoiteringDelay(loiteringDelay)
            .setNotificationResponsiveness(notificationResponsiveness)
            .build()
    }

    /**
     * The last known location, or null without location permissions or when there is none. It
     * blocks until Play services answers, so it must not run on the main thread.
     */
    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(context: Context): Location? {
        if (!hasPermissions(context)) return null
        return Tasks.await(LocationServices.getFusedLocationProviderClient(context).lastLocation)
    }

    /**
     * ACCESS_BACKGROUND_LOCATION exists only from Android 10, hence the InlinedApi suppression;
     * hasPermissions calls this only on those versions.
     */
    @SuppressLint("InlinedApi")
    fun hasBackgroundLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasForegroundLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * From Android 10 background location is a separate grant, so foreground and background are
     * both required there; below it, fine and coarse together are enough.
     */
    fun hasPermissions(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasForegroundLocationPermission(context) && hasBackgroundLocationPermission(context)
        } else
            hasForegroundLocationPermission(context)
    }
}
