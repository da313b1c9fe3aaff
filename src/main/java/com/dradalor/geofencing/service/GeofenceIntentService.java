/*
 * Debounces geofence transitions by delaying each one by 15 seconds, then rebroadcasting it
 * locally with the action com.dradalor.geofencing.GEOFENCE_EVENT and the same extras. A shared
 * static Timer holds the single pending broadcast. A new ENTER or EXIT cancels any pending one and
 * schedules its own, so with events at 0 s and 10 s only the second is broadcast, at 25 s. Intents
 * without EVENT_GEOFENCE_ID stop the service at once, and other transition values are ignored.
 */
package com.dradalor.geofencing.service;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradalor.logginglib.LutLog;

import java.util.Timer;
import java.util.TimerTask;

public class GeofenceIntentService extends NonStickyNonStopIntentService
{
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    /**
     * Guarded by the class lock; set while a delayed broadcast is pending, and cleared when that
     * broadcast fires or is replaced.
     */
    private static Timer sThresholdTimer = null;

    public GeofenceIntentService()
    {
        super(TAG);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    private TimerTask getTask(final Intent intent)
    {
        // Captured when the task is built, which happens right after the new Timer is stored, so
        // the task can later tell whether its timer is still the current one.
        final Timer ownTimer = sThresholdTimer;
        final TimerTask task =  new TimerTask()
        {
            @Override
            public void run()
            {
                int eventModified = intent.getIntExtra("EVENT_TRANSITION", -1);

                Log.d(TAG, "task running for: " + ((eventModified == 0) ? "ENTER" : "EXIT"));
                handleGeofenceConnection(intent);

                // Marks that no broadcast is pending once this task has fired, unless a newer timer replaced it.
                synchronized (GeofenceIntentService.class)
                {
                    // A newer event may have installed another timer, and clearing that one here
                    // would lose its pending broadcast.
                    if (sThresholdTimer == ownTimer)
                    {
                        sThresholdTimer = null;
                    }
                }
            }
        };

        return task;
    }

    private void handleGeofenceConnection(Intent intent) {
        Log.i(TAG, "handleGeofenceConnection");
        Intent geofenceEventIntent = new Intent("com.dradalor.geofencing.GEOFENCE_EVENT");
        geofenceEventIntent.replaceExtras(intent);
        // LocalBroadcastManager returns false when no registered receiver matches the action.
        boolean bSuccessful = LocalBroadcastManager.getInstance(this).sendBroadcast(geofenceEventIntent);

        if (bSuccessful)
        {
            LutLog.i(TAG, "Sent broadcast of geofence event");
        }
        else
        {
            LutLog.e(TAG, "Failed to send broadcast of geofence event");
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent");

        String geofenceId = intent.getStringExtra("EVENT_GEOFENCE_ID");

        if (geofenceId == null)
        {
            Log.i(TAG, "got a geofence event without the LutGeofence ID; stopping");
            stopSelf();
            return;
        }

        int eventModified = intent.getIntExtra("EVENT_TRANSITION", -1);

        // transition: 0 = enter, 1 = exit
        if ((eventModified == 0 || eventModified == 1))
        {
            synchronized (GeofenceIntentService.class)
            {
            if (sThresholdTimer != null) {

                Log.d(TAG, "going to cancel old timer - an event occurred too recently. new event: " +
                        ((eventModified == 0) ? "ENTER" : "EXIT"));
                sThresholdTimer.cancel();
                sThresholdTimer.purge();
                sThresholdTimer = null;
            }

            Log.d(TAG, "going to schedule timer for GeofenceTransition: " + ((eventModified == 0) ? "ENTER" : "EXIT"));
            // delay the broadcast so a transition following too quickly replaces this one
            sThresholdTimer = new Timer();
            TimerTask task = getTask(intent);
            sThresholdTimer.schedule(task, 15000L);
            }

            // The service stops only when no timer is pending at this point.
            if (sThresholdTimer == null)
            {
                Log.d(TAG, "service has nothing to do, going to stop");
                stopSelf();
            }
        }
    }

}
