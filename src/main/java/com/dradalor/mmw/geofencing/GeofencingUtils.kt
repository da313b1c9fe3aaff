/*
 * Gathers stateless location-permission checks and geofence-state queries. Permission helpers
 * branch on an SDK level passed in by the caller. Background location counts from Q upward, but
 * the denied check and the request array add the background permission only at exactly Q. Geofence
 * state is read fresh from the stored NestService, LutGeofence and SystemAction records on each
 * call, and currentGeofenceSetting, hasMultipleGeofences and isGeofenceConfigured combine those
 * reads.
 */
package com.dradalor.mmw.geofencing

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.dradalor.mmw.R
import com.dradalor.mmw.common.enums.GeofenceOptionEnum
import com.dradalor.mmw.common.enums.SystemActionName
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.datastore.dao.generated.NestService
import com.dradalor.mmw.datastore.dao.generated.SystemAction

import java.util.concurrent.ExecutionException

object GeofencingUtils {
    /**
     * True when no rationale is due for either fine or coarse location; the platform also returns
     * false before the first request and after a grant, so true does not by itself mean a denial.
     */
    private fun checkIfForegroundLocationPermissionDenied(activity: Activity): Boolean {
        return (!ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))
    }

    /**
     * Checks if location permissions have been denied previously.
     * This will return true if the user denies access and checks "Do not ask again".
     * Background location is only checked on API 29.
     */
    @JvmStatic
    @SuppressLint("InlinedApi")
    fun checkIfLocationPermissionDenied(activity: Activity, sdkVersion: Int): Boolean {
        // The check is for exactly Q: at 29 the background rationale must also be absent, while at
        // 30 only the foreground permissions are checked.
        return if (sdkVersion == Build.VERSION_CODES.Q) {
            checkIfForegroundLocationPermissionDenied(
                activity
            ) && !(
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                )
        } else {
            checkIfForegroundLocationPermissionDenied(activity)
        }
    }

    @JvmStatic
    val currentGeofenceSetting: GeofenceOptionEnum
        get() = if (isNestDecidingGeofencing()) GeofenceOptionEnum.Nest else if (isPhoneDecidingGeofence) GeofenceOptionEnum.Phone else GeofenceOptionEnum.Nothing

    @JvmStatic
    @SuppressLint("MissingPermission")
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getCurrentLocation(context: Context): Location? {
        var locationTask: Task<Location>? = null
        // Checks the running SDK, not a passed-in value. Without permission, null is returned;
        // otherwise Tasks.await blocks the caller and throws if called on the main thread, and
        // lastLocation itself may be null.
        if (hasPermissions(context, Build.VERSION.SDK_INT)) {
            locationTask =
                LocationServices.getFusedLocationProviderClient(context).lastLocation
        }
        return locationTask?.let { Tasks.await(it) }
    }

    @JvmStatic
    fun getPermissionDeniedString(context: Context, sdkVersion: Int): String {
        // From Q upward the message asks for background access; below Q it asks for plain location
        // access.
        return if (osSupportsBackgroundLocation(sdkVersion)) {
            context.getString(R.string.alert_message_background_location_access_required_for_geofencing)
        } else {
            context.getString(R.string.alert_message_location_access_required_for_geofencing)
        }
    }

    @JvmStatic
    fun hasMultipleGeofences(): Boolean {
        // True only when Nest follows an action and the phone also has a stored geofence latitude.
        return isNestDecidingGeofencing() && isPhoneDecidingGeofence
    }

    /**
     * For API 29+ we require background location
     */
    @JvmStatic
    fun hasPermissions(context: Context, sdkVersion: Int): Boolean {
        // Below Q only fine and coarse count; hasBackgroundLocationPermission would return true
        // there anyway.
        return if (osSupportsBackgroundLocation(sdkVersion)) {
            hasForegroundLocationPermission(context) && hasBackgroundLocationPermission(
                context,
                sdkVersion
            )
        } else {
            hasForegroundLocationPermission(context)
        }
    }

    @JvmStatic
    fun isDeviceAtRiskFromDoze(context: Context): Boolean {
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // True means this package is not exempt from battery optimizations.
        return !pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun isGeofenceConfigured(lutGeofence: LutGeofence): Boolean {
        val arriveAction = SystemAction.loadWithName(SystemActionName.Arrive)
        val leaveAction = SystemAction.loadWithName(SystemActionName.Leave)
        // Configured when a phone latitude exists and either the arrive or the leave action has a
        // non-empty scene, or, separately, when leave notification is on, even without a latitude.
        if (lutGeofence.latitude != null && ((arriveAction?.sceneHref?.isNotEmpty() == true) || (leaveAction?.sceneHref?.isNotEmpty() == true))
        ) {
            return true
        }
        if (lutGeofence.leaveNotifyPreference == true) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    private fun isNestDecidingGeofencing(): Boolean {
        val nestService = NestService.load()
        // Either non-empty follows list is enough; a missing NestService record gives false.
        if (nestService?.leaveActionFollows?.isNotEmpty() == true || nestService?.arriveActionFollows?.isNotEmpty() == true) {
            return true
        }
        return false
    }

    @JvmStatic
    val isPhoneDecidingGeofence: Boolean
        get() = LutGeofence.load().latitude != null


    fun getGeofencingRationaleString(sdkVersion: Int): Int {
        return if (osSupportsBackgroundLocation(sdkVersion)) {
            R.string.alert_message_rationale_background_location_access_for_geofencing
        } else R.string.alert_message_rationale_location_access
    }

    @SuppressLint("InlinedApi")
    fun getPermissionsArray(sdkVersion: Int): Array<String> {
        // Same exact-Q rule as checkIfLocationPermissionDenied: from 30 upward this array lacks
        // background access, which hasPermissions still requires, so that grant must come from
        // another request.
        return if (sdkVersion == Build.VERSION_CODES.Q) {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    @SuppressLint("InlinedApi")
    fun hasBackgroundLocationPermission(context: Context, sdkVersion: Int): Boolean {
        // Short-circuits to true below Q, where the background permission does not exist.
        return !osSupportsBackgroundLocation(sdkVersion) ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) ==
            PackageManager.PERMISSION_GRANTED
    }

    fun hasForegroundLocationPermission(context: Context) : Boolean {
        // Requires both fine and coarse grants, so a coarse-only grant gives false.
        return (
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) ==
                PackageManager.PERMISSION_GRANTED
            )
    }

    fun osSupportsBackgroundLocation(sdkVersion: Int): Boolean {
        // Q is API 29, so 28 gives false and 29 or higher gives true.
        return sdkVersion >= Build.VERSION_CODES.Q
    }
}
