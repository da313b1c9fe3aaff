/*
 * Turns each callback from the Draradex location SDK into a GeofenceEvent and sends it. The
 * GeofenceEvent carries transition 0 for ingress or 1 for egress, plus the event's coordinates and
 * geofence id. Before sending, it reads two per-geofence values from GeofencingPreferences. If
 * either asks for suppression, both are reset, so suppression happens at most once per setting. In
 * that case an ENTER is dropped, while an EXIT still goes out.
 */
package com.dradalor.geofencing.receiver;

import android.content.Context;
import android.os.SystemClock;

import com.dradalor.geofencing.geofence.GeofenceEvent;
import com.dradalor.geofencing.persistence.GeofencingPreferences;
import com.dradalor.logginglib.LutLog;
import com.draradex.android.sdk.location.DraradexGeofenceEvent;
import com.draradex.android.sdk.location.DraradexGeofenceEventReceiver;

/**
 * Receives geofence events from the Draradex SDK and forwards them as GeofenceEvent. It can drop
 * the first ENTER after the per-geofence ignore flags are set.
 */
public class DradalorDraradexGeofenceEventReceiver extends DraradexGeofenceEventReceiver
{
    public static final String TAG = DradalorDraradexGeofenceEventReceiver.class.getSimpleName();

    /**
     * True when the stored ignore-first flag is set or device uptime is still below the stored
     * start time. For example, a start time of 60000 with elapsedRealtime at 45000 suppresses.
     * Once the start time is reset to 0, the time test can never be true again.
     */
    private boolean checkIgnoreFlags(Context context, String lutGeofenceId)
    {
        return GeofencingPreferences.getInstance().shouldIgnoreFirstEvent(context, lutGeofenceId) ||
                (SystemClock.elapsedRealtime() < GeofencingPreferences.getInstance().getTimeToBeginHandlingGeofenceEvents(context, lutGeofenceId));
    }

    @Override
    protected void onGeofenceEvent(Context context, DraradexGeofenceEvent event)
    {
        if (event == null)
        {
            LutLog.e(TAG, "event is null!?!?!??");
            return;
        }

        // transition: 0 = enter, 1 = exit
        GeofenceEvent lutEvent = new GeofenceEvent(
                event.isIngress() ? 0 : 1,
                event.getLatitude(),
                event.getLongitude(),
                event.getGeofenceId());


        LutLog.i(TAG, "got geofence event for " + (event.isIngress() ? "ENTER" : "EXIT"));

        if (checkIgnoreFlags(context, event.getGeofenceId()))
        {
            GeofencingPreferences.getInstance().setIgnoreFirstEvent(context, event.getGeofenceId(), false);
            GeofencingPreferences.getInstance().setTimeToBeginHandlingGeofenceEvents(context, event.getGeofenceId(), 0L);
            if (event.isIngress())
            {
                LutLog.d(TAG, "Ignoring first event");
                return;
            }
        }

        LutLog.i(TAG, "sending geofence event " + (event.isIngress() ? "ENTER" : "EXIT") );
        lutEvent.send(context);
    }


}
