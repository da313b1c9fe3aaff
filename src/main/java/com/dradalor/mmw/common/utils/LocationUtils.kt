package com.dradalor.mmw.common.utils

import android.content.Context
import android.content.Intent
import android.location.Location

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices

import java.time.Instant

import kotlin.jvm.JvmStatic

object LocationUtils {

    /**
     * Gets the current location either from the last location up to date enough
     * or by forcing with a location update.
     *
     * @param context the app context.
     * @param maxAgeMillis max age used to discriminate whether user should use
     *   the last location or force a location update for a more recent location.
     *
     * @param onSuccess the success call invoked when a valid location was retrieved.
     *   Location will be passed when invoked.
     *
     * @param onFailure the failure call invoked when location permissions are missing or no
     *   current location could be obtained.
     *   Exception that caused the failure will be passed when invoked.
     */
    @JvmStatic
    fun getCurrentLocation(
        context: Context,
        maxAgeMillis: Long,
        onSuccess: (Location) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        try {
            val fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(context)
            // A SecurityException thrown while the request is being set up, or no current location,
            // reaches onFailure.
            // No failure listener is attached, so a failed task calls neither callback.
            val lastLocationTask = fusedLocationProviderClient.lastLocation
            lastLocationTask.addOnSuccessListener { location ->
                // Discriminate between using the last location or forcing a new location update.
                val locationTimeMillis = location?.time ?: 0L
                val nowTimeMillis = Instant.now().toEpochMilli()
                // A fix counts as fresh when its time is at or after now minus maxAgeMillis.
                // Example: with maxAgeMillis 60000 and now 1,000,000, a fix with time 940,000 or
                // later is accepted.
                if (locationTimeMillis >= (nowTimeMillis - maxAgeMillis)) {
                    // Use last location.
                    onSuccess(location!!)
                } else {
                    // Force update to get a more recent location.
                    fusedLocationProviderClient.getCurrentLocation(
                        CurrentLocationRequest.Builder()
                            .setMaxUpdateAgeMillis(maxAgeMillis)
                            .build(),
                        null
                    )
                        .addOnSuccessListener { forceLocation ->
                            // When no location could be obtained, onFailure is called instead.
                            forceLocation?.let { onSuccess(it) }
                                ?: onFailure(IllegalStateException("No current location"))
                        }
                }
            }
        } catch (e: SecurityException) {
            onFailure(e)
        }
    }

    /**
     * Parses a location from the latitude and longitude extras of the intent.
     * @param locationIntent the contained location intent.
     * @return the location if success. null if failed.
     */
    @JvmStatic
    fun parseLocationResult(locationIntent: Intent?): Location? {
        if (locationIntent == null) {
            return null
        }
        val lat = locationIntent.getDoubleExtra("geo_latitude", 0.0)
        val lng = locationIntent.getDoubleExtra("geo_longitude", 0.0)
        // A latitude or longitude of exactly 0.0 is treated as missing, because 0.0 is also the
        // default for an absent extra.
        if (lat == 0.0 || lng == 0.0) {
            return null
        }
        // The provider name is empty, and only latitude and longitude are set.
        val location = Location("")
        location.latitude = lat
        location.longitude = lng
        return location
    }

    /**
     * Rounds both the [Location.getLatitude] and [Location.getLongitude] values
     * with the specified decimal places.
     * @param location the location to be rounded.
     * @param places the number of decimal places after the round.
     */
    @JvmStatic
    fun roundLocationLatLong(location: Location, places: Int) {
        // The given location is changed in place, and nothing is returned.
        location.latitude = Utils.roundToNDecimals(location.latitude, places)
        location.longitude = Utils.roundToNDecimals(location.longitude, places)
    }
}
