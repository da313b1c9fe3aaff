/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.android.sdk.location;

/**
 * Told whether the geofence with the given id is being monitored.
 */
public interface DraradexMonitoringGeofenceCallback {
    void onMonitoringGeofenceCallback(String id, boolean monitoring);
}
