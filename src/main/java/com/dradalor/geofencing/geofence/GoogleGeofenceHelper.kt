/*
 * Implements IGeofenceHelper on Play services' geofencing and settings clients. addGeofence builds
 * a one-geofence request through getGeofencingRequest and GeofencingUtils.getGeofence, registers
 * it with a broadcast PendingIntent aimed at the receiver class, and waits on the result with
 * Tasks.await, as removeGeofence also does, so both must run off the main thread.
 * checkLocationAccuracy instead answers asynchronously through its callback. resultStatus is the
 * only mutable state and is written only by addGeofence.
 */
package com.dradalor.geofencing.geofence

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Tasks
import com.dradalor.geofencing.interfaces.IGeofenceHelper
import com.dradalor.geofencing.receiver.GoogleGeofenceEventReceiver
import com.dradalor.logginglib.LutLog
import com.dradalor.sharedutils.helper.Either

/**
 * [receiver] gets Play services' geofence events (transitions and errors): the app hands in its own.
 */
class GoogleGeofenceHelper(
    private val mContext: Context,
    private val receiver: Class<out BroadcastReceiver> = GoogleGeofenceEventReceiver::class.java
) : IGeofenceHelper {

    private val TAG: String? = GoogleGeofenceHelper::class.simpleName
    private var resultStatus: Status? = null

    /**
     * Built anew on each access. FLAG_UPDATE_CURRENT keeps any earlier PendingIntent for this
     * receiver with request code 0. From S, a mutability flag is required, and MUTABLE lets Play
     * services add the geofence event extras.
     */
    private val geofencePendingIntent: PendingIntent
        get() {
            val pi = PendingIntent.getBroadcast(
                mContext,
                0,
                Intent(mContext, receiver),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            return pi
        }

    /**
     * Tasks.await throws when the add task fails, so the method either returns true or throws;
     * resultStatus is set only after the await has succeeded.
     */
    @Throws(Exception::class)
    override fun addGeofence(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Double
    ): Boolean {
        LutLog.i(TAG, "Add Geofence called for id $id")

        val geofencingRequest =
            getGeofencingRequest(
                id,
                latitude,
                longitude,
                radius
            )
        Tasks.await(LocationServices.getGeofencingClient(mContext).addGeofences(geofencingRequest, geofencePendingIntent))
        LutLog.i(TAG,"Successfully added geofencing request" + geofencingRequest)
        resultStatus = Status.RESULT_SUCCESS
        LutLog.i(TAG,"GeofencingRequest ResultStatus: " + (resultStatus?.isSuccess ?: "null"))

        return resultStatus?.isSuccess ?: false
    }

    internal fun getGeofencingRequest(
        id: String,
        latitude: Double,
        longitude: Double,
        radius: Double
    ): GeofencingRequest {
        // With INITIAL_TRIGGER_DWELL, a device already inside the region when it is added gets a
        // dwell alert after the loitering delay rather than an immediate enter alert. The radius
        // is narrowed to Float for the builder.
        return GeofencingRequest.Builder().addGeofence(
            GeofencingUtils.getGeofence(mContext, id, latitude, longitude, radius.toFloat())
        ).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL).build()
    }

    /**
     * Play services removes geofences by request ID, so id must match the one given to
     * addGeofence. A failed removal is logged here rather than thrown to the caller.
     */
    override fun removeGeofence(id: String): Boolean {
        val geofencesToRemove = mutableListOf<String>()
        geofencesToRemove.add(id)

        LutLog.i(TAG, "RemoveGeofence called for id $id")
        try {
            Tasks.await(LocationServices.getGeofencingClient(mContext).removeGeofences(geofencesToRemove))
            LutLog.i(TAG,"Successfully removed geofencing")
        } catch (e: Exception) {
            LutLog.e(TAG,"Failed to remove geofencing ", e)
        }
        return true
    }

    override fun checkLocationAccuracy(callback: (Either<PendingIntent, Unit>) -> Unit) {
        //set request to enable location
        val locationRequest = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 10000).build()
        val locationSettingsRequest =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
                .build()
        val client = LocationServices.getSettingsClient(mContext)
        val task = client.checkLocationSettings(locationSettingsRequest)
        // Only one of the two listeners runs for the task, and with no executor given they run on
        // the main thread. A ResolvableApiException carries a PendingIntent that the caller can
        // launch so the user can turn the setting on.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                LutLog.e(TAG, "Location accuracy not enabled but can be resolved.")
                callback(Either.Left(e.resolution))
            } else {
                LutLog.e(TAG, "Location accuracy not enabled and cannot be resolved.")
                // The callers test the Left's value for null, so null stands in the non-null type here.
                @Suppress("UNCHECKED_CAST")
                callback(Either.Left(null) as Either<PendingIntent, Unit>)
            }
        }
        task.addOnSuccessListener { response ->
            LutLog.w(TAG,"Location accuracy enabled.")
            callback(Either.Right(Unit))
        }
    }

    /**
     * Tasks.await wraps a task failure in an ExecutionException, so the ApiException and its
     * status code sit in the cause; a null cause gives false.
     */
    fun isGeofenceNotAvailableException(exception: Exception): Boolean {
        val apiException = exception.cause as ApiException?
        return apiException?.statusCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE
    }
}
