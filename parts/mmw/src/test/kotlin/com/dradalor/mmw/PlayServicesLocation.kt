package com.dradalor.mmw

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import java.util.Base64
import java.util.concurrent.ConcurrentLinkedQueue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The phone's Google Play services, as far as the app's location-settings check goes (Play services is a system app
 * that Robolectric doesn't have): the settings client answers from the phone's own location state, satisfied while
 * the location is on; the geofencing client keeps each geofence with the PendingIntent it came with, refuses them while the phone's location is off (not available), drops them with that error to their intents when it goes off, follows the phone's
 * location fixes and sends that intent, with Play services' extras, when a fix crosses a geofence. A Robolectric shadow
 * of LocationServices, named in robolectric.properties.
 */
@Implements(LocationServices::class)
class PlayServicesLocation {
    companion object {
        /** What Play services did since the last look (geofences added, removed, entered, exited). */
        val reports = ConcurrentLinkedQueue<String>()

        /** The fused location client, as far as the app asks it: its last and its current fix are the phone's last. */
        private val fused = Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader,
            arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
            when (method.name) {
                "getLastLocation", "getCurrentLocation" -> Tasks.forResult(RuntimeEnvironment.getApplication()
                    .getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))
                else -> throw UnsupportedOperationException(method.name)
            }
        } as FusedLocationProviderClient

        /** The phone's location went off: Play services drop the geofences and tell their intents so. */
        fun locationOff() = Geofences.locationOff()

        /** The app's process starts: Play services, which run in a process of their own, still hold its geofences. */
        fun boot() = Geofences.restore()

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient = fused

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = fused

        @JvmStatic
        @Implementation
        fun getGeofencingClient(activity: Activity): GeofencingClient = Geofences

        @JvmStatic
        @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient = Geofences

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

private object Geofences : GeofencingClient, LocationListener {
    private class Fence(val geofence: Geofence, val intent: PendingIntent, var inside: Boolean)

    private val fences = mutableMapOf<String, Fence>()
    private val location get() = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    private var listening = false
    /** The geofences as Play services keep them across the app's processes (in the phone's data, as its keys are):
     *  each one's parcel, whether the phone is inside, and its broadcast PendingIntent (request code, flags, intent). */
    private val kept get() = RuntimeEnvironment.getTempDirectory().basePath.resolve("playservices-geofences").toFile()

    private fun listen() {
        if (listening) return
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach {
            location.requestLocationUpdates(it, 0, 0f, this, Looper.getMainLooper())
        }
        listening = true
    }

    private fun keep() = kept.writeText(fences.values.joinToString("") { fence ->
        val parcel = Parcel.obtain().apply { (fence.geofence as Parcelable).writeToParcel(this, 0) }
        val intent = shadowOf(fence.intent)
        listOf(fence.geofence.javaClass.name, Base64.getEncoder().encodeToString(parcel.marshall()), fence.inside,
            intent.requestCode, intent.flags, intent.savedIntent.toUri(Intent.URI_INTENT_SCHEME)).joinToString(" ").also { parcel.recycle() } + "\n"
    })

    fun restore() {
        if (!kept.exists()) return
        kept.readLines().filter { it.isNotBlank() }.map { it.split(' ', limit = 6) }.forEach { field ->
            val (type, bytes, inside, code, flags) = field
            val parcel = Parcel.obtain().apply { Base64.getDecoder().decode(bytes).let { unmarshall(it, 0, it.size) }; setDataPosition(0) }
            val geofence = (Class.forName(type).getField("CREATOR").get(null) as Parcelable.Creator<*>).createFromParcel(parcel) as Geofence
            parcel.recycle()
            fences[geofence.requestId] = Fence(geofence, PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(),
                code.toInt(), Intent.parseUri(field[5], Intent.URI_INTENT_SCHEME), flags.toInt()), inside.toBoolean())
        }
        if (fences.isNotEmpty()) listen()
    }

    override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
        if (!location.isLocationEnabled) return Tasks.forException(ApiException(Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)))
        listen()
        val fix = location.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        for (geofence in request.geofences) {
            val fence = Fence(geofence, intent, fix != null && inside(geofence, fix))
            fences[geofence.requestId] = fence
            PlayServicesLocation.reports += "geofence ${geofence.requestId} added at ${geofence.latitude},${geofence.longitude} (${geofence.radius} m)"
            if (fence.inside && request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER != 0) send(fence, Geofence.GEOFENCE_TRANSITION_ENTER, fix!!)
        }
        keep()
        return Tasks.forResult(null)
    }

    override fun removeGeofences(intent: PendingIntent): Task<Void> =
        removeGeofences(fences.filterValues { it.intent == intent }.keys.toList())

    override fun removeGeofences(ids: List<String>): Task<Void> {
        ids.filter { fences.remove(it) != null }.forEach { PlayServicesLocation.reports += "geofence $it removed" }
        keep()
        return Tasks.forResult(null)
    }

    /** Drops every geofence and sends each intent Play services' error, not available, as when the location goes off. */
    fun locationOff() {
        val intents = fences.values.map { it.intent }.distinct()
        fences.keys.forEach { PlayServicesLocation.reports += "geofence $it not available" }
        fences.clear()
        keep()
        intents.forEach { it.send(RuntimeEnvironment.getApplication(), 0,
            Intent().putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)) }
    }

    override fun onLocationChanged(fix: Location) {
        for (fence in fences.values.toList()) {
            if (inside(fence.geofence, fix) == fence.inside) continue
            fence.inside = !fence.inside
            keep()
            send(fence, if (fence.inside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT, fix)
        }
    }

    private fun inside(geofence: Geofence, fix: Location): Boolean {
        val distance = FloatArray(1)
        Location.distanceBetween(geofence.latitude, geofence.longitude, fix.latitude, fix.longitude, distance)
        return distance[0] <= geofence.radius
    }

    /** Sends the geofence's intent as Play services does: the transition, the geofence (parcelled) and the fix. */
    private fun send(fence: Fence, transition: Int, fix: Location) {
        if (fence.geofence.transitionTypes and transition == 0) return
        val parcel = Parcel.obtain()
        (fence.geofence as Parcelable).writeToParcel(parcel, 0)
        val geofence = parcel.marshall().also { parcel.recycle() }
        PlayServicesLocation.reports += "geofence ${fence.geofence.requestId} ${if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) "entered" else "exited"}"
        fence.intent.send(RuntimeEnvironment.getApplication(), 0, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(geofence))
            .putExtra("com.google.android.location.intent.extra.triggering_location", fix))
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException()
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
