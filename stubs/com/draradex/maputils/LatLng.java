/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.maputils;

/**
 * A latitude and longitude in degrees.
 */
public class LatLng {
    double mLatitude;
    double mLongitude;

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
