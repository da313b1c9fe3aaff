/*
 * Declares the two operations for registering and removing a geofence.
 */
package com.dradalor.mmw.interfaces;

public interface IGeofenceHelper {
    boolean addGeofence(String id, double latitude, double longitude, double radius);
    boolean removeGeofence(String id);
}
