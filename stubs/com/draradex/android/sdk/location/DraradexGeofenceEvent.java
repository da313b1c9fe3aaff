/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.android.sdk.location;

/**
 * One geofence breach as the engine reports it: the fence (id, centre, radius) and whether it was entered.
 */
public class DraradexGeofenceEvent {
    final String mGeofenceId;
    final double mLatitude;
    final double mLongitude;
    final int mRadius;
    final boolean mIngress;

    public DraradexGeofenceEvent(String geofenceId, double latitude, double longitude, int radius, boolean ingress) {
        mGeofenceId = geofenceId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mIngress = ingress;
    }

    public String getGeofenceId() {
        return mGeofenceId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getRadius() {
        return mRadius;
    }

    public boolean isIngress() {
        return mIngress;
    }
}
