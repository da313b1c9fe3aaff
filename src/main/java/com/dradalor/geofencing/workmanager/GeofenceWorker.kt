/*
 * Runs as a WorkManager job that copies a geofence event's input data into an in-process
 * LocalBroadcastManager intent with a fixed action. Latitude, longitude and transition are put on
 * the intent only when they differ from their sentinel defaults, so listeners can tell a missing
 * value from a real one. The id is always put, even when it is null. The job reports success
 * whether or not the broadcast reached anyone.
 */
package com.dradalor.geofencing.workmanager

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.dradalor.logginglib.LutLog

class GeofenceWorker(private val context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    private val TAG = GeofenceWorker::class.java.simpleName

    override fun doWork(): Result {
        LutLog.i(TAG, "Starting work.")

        // Get data; -181.0 and -1 mark missing values
        val latitude = inputData.getDouble("EVENT_LATITUDE", -181.0)
        val longitude = inputData.getDouble("EVENT_LONGITUDE", -181.0)
        val transition = inputData.getInt("EVENT_TRANSITION", -1)
        val identifier = inputData.getString("EVENT_GEOFENCE_ID")

        // Construct broadcast
        val intentEvent = Intent("com.dradalor.geofencing.GEOFENCE_EVENT")
        // The value -181.0 lies outside every valid latitude and longitude, so it cannot clash
        // with a real coordinate.
        if (latitude != -181.0)
            intentEvent.putExtra("EVENT_LATITUDE", latitude)
        if (longitude != -181.0)
            intentEvent.putExtra("EVENT_LONGITUDE", longitude)
        if (-1 != transition)
            intentEvent.putExtra("EVENT_TRANSITION", transition)
        intentEvent.putExtra("EVENT_GEOFENCE_ID", identifier)

        // Send out a broadcast to any listeners
        if (LocalBroadcastManager.getInstance(context).sendBroadcast(intentEvent)) {
            LutLog.i(TAG, "Sent broadcast of geofence event")
        } else {
            LutLog.e(TAG, "Failed to send broadcast of geofence event")
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }
}
