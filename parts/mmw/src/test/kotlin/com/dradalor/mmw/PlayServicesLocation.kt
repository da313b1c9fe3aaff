package com.dradalor.mmw

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The phone's Google Play services, as far as the app's location-settings check goes (Play services is a system app
 * that Robolectric doesn't have): the settings client answers from the phone's own location state, satisfied while
 * the location is on. A Robolectric shadow of LocationServices, named in robolectric.properties.
 */
@Implements(LocationServices::class)
class PlayServicesLocation {
    companion object {
        @JvmStatic
        @Implementation
        fun getSettingsClient(activity: Activity): SettingsClient = Settings(activity)

        @JvmStatic
        @Implementation
        fun getSettingsClient(context: Context): SettingsClient = Settings(context)
    }

    private class Settings(private val context: Context) : SettingsClient {
        override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
            val location = context.getSystemService(LocationManager::class.java)
            val gps = location.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network = location.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return if (location.isLocationEnabled) {
                Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS,
                    LocationSettingsStates(gps, network, true, true, true, true))))
            } else {
                Tasks.forException(ApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED)))
            }
        }

        override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
    }
}

/**
 * Whether the phone has Google Play services, installed and up to date: the setting `phone.playServices=true`, as on a
 * phone that ships them; missing otherwise, as Robolectric has no such system app. A shadow of GoogleApiAvailability,
 * named in robolectric.properties.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = isGooglePlayServicesAvailable(context, 0)

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minimumVersion: Int): Int =
        if (System.getProperty("phone.playServices") == "true") ConnectionResult.SUCCESS else ConnectionResult.SERVICE_MISSING
}
