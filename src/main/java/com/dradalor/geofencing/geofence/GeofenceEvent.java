/*
 * Holds one geofence transition, meaning its type, the geofence's latitude and longitude, and its
 * ID, and hands it on by scheduling a worker through WorkHelper when send is called. The values
 * are fixed in the constructor and read only by send.
 */
package com.dradalor.geofencing.geofence;

import android.content.Context;

import com.dradalor.geofencing.workmanager.WorkHelper;

public class GeofenceEvent {
    public static final String LATITUDE = "EVENT_LATITUDE";
    public static final String LONGITUDE = "EVENT_LONGITUDE";
    public static final String TRANSITION = "EVENT_TRANSITION";
    public static final String ID = "EVENT_GEOFENCE_ID";
    public static final int GEOFENCE_ENTER = 0;
    public static final int GEOFENCE_EXIT = 1;

    private double mLatitude;
    private double mLongitude;
    private int mTransitionType;
    private String mGeofenceId;

    public GeofenceEvent(final int transitionType,
                         final double geofenceLatitude,
                         final double geofenceLongitude,
                         final String id) {
        mLatitude = geofenceLatitude;
        mLongitude = geofenceLongitude;
        mGeofenceId = id;
        mTransitionType = transitionType;
    }

    // Schedules the geofence worker for this event
    public void send(final Context context) {
        // Nothing here records that the event was sent, so each call asks WorkHelper to schedule
        // again with the same values.
        WorkHelper.Companion.scheduleGeofenceWorker(
                context,
                mLatitude, mLongitude,
                mTransitionType,
                mGeofenceId);
    }

}
