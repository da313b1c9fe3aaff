/*
 * Turns a geofencing broadcast into app-level geofence events. The intent is parsed into a
 * GeofencingEvent. On error, only the "geofence not available" code changes state: it loads the
 * stored LutGeofence record, clears its registered flag and inserts it back. On success, dwell
 * transitions are ignored. Enter maps to event code 0 and any other transition to 1, and one
 * GeofenceEvent carrying the triggering location's latitude and longitude is sent per triggering
 * geofence.
 */
package com.dradalor.mmw.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.geofencing.GeofenceEvent;

import java.util.List;

public class GoogleGeofenceEventReceiver extends BaseReceiver {

    private static final String TAG = GoogleGeofenceEventReceiver.class.getSimpleName();

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        if (intent != null) {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (geofencingEvent.hasError()) {
                LoggingManager.d(TAG, "GeofencingEvent error: " + geofencingEvent.getErrorCode());
                // Error codes other than not-available are only logged and leave the stored
                // registration flag untouched.
                if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
                    LutGeofence lutGeofence = LutGeofence.load();
                    lutGeofence.setIsRegistered(false);
                    lutGeofence.insert();
                }
            } else {
                // Dwell is filtered out first so the enter/exit mapping below never sees it and no
                // event is sent for it.
                if (geofencingEvent.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_DWELL) {
                    LoggingManager.d(TAG, "GeofenceTransition DWELL");
                    return;
                }

                // Get the transition type.
                int geofenceTransition = geofencingEvent.getGeofenceTransition();
                int event;
                // Every non-enter transition that reaches here becomes 1, so exit is the only
                // other case expected after the dwell return.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    // entry
                    event = 0;
                } else {
                    // exit
                    event = 1;
                }
                Location triggeringLocation = geofencingEvent.getTriggeringLocation();
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                // When several geofences trigger together, each gets its own event with the same
                // code and coordinates; only the request id differs.
                for (Geofence geofence : triggeringGeofences) {
                    GeofenceEvent geofenceEvent =
                            new GeofenceEvent(
                                    event,
                                    triggeringLocation.getLatitude(),
                                    triggeringLocation.getLongitude(),
                                    geofence.getRequestId());
                    LoggingManager.i(TAG, "sending geofence event");
                    geofenceEvent.send(context);
                }
            }
        }
    }
}
