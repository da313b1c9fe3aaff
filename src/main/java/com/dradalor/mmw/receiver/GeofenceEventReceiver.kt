/*
 * Turns a broadcast intent that carries geofence extras into a GeofenceEvent, sends it, and may
 * show a feedback notification. onBroadcastReceive first has getGeofenceEvent parse the intent. A
 * null result is logged as a warning and stops processing before anything is sent.
 */
package com.dradalor.mmw.receiver

import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.mmw.datastore.dao.generated.LutGeofence
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.geofencing.GeofenceEvent
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.notification.AppNotificationManager

class GeofenceEventReceiver : BaseReceiver() {

    /**
     * Returns null when any of the four extras is absent. The sentinel -181.0 lies outside both
     * the valid latitude and longitude ranges, so it cannot match a real coordinate.
     */
    @VisibleForTesting
    fun getGeofenceEvent(intent: Intent): GeofenceEvent? {
        // -181.0 and -1 mark a missing extra
        val latitude = intent.getDoubleExtra("EVENT_LATITUDE", -181.0)
        val longitude = intent.getDoubleExtra("EVENT_LONGITUDE", -181.0)
        val transition = intent.getIntExtra("EVENT_TRANSITION", -1)
        val fenceId = intent.getStringExtra("EVENT_GEOFENCE_ID")
        return if (latitude == -181.0 || longitude == -181.0 || transition == -1 || fenceId == null) {
            null
        } else GeofenceEvent(transition, latitude, longitude, fenceId)
    }

    override fun onBroadcastReceive(context: Context?, intent: Intent?) {
        // When the intent is null or AppHelper.getDefaultSystem() returns null, nothing is parsed,
        // logged or sent.
        if (intent != null && AppHelper.getDefaultSystem() != null) {
            val event: GeofenceEvent? = getGeofenceEvent(intent)
            if (event == null) {
                LutLog.w(LOGGER_TAG, "Failed to prepare GeoFenceEvent, Invalid params received.")
                return
            }
            LutLog.i(LOGGER_TAG, "Sending geofence event")
            event.send(context)
            // The notification comes only after the event is sent, and only when this variant
            // check passes.
            if (VariantEngine.nonCustomerSupportInfo()) {
                AppNotificationManager.showGeofenceFeedbackNotification(context, event, LutGeofence.load().range.toInt())
            }
        }
    }
}
