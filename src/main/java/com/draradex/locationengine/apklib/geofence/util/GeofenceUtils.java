package com.draradex.locationengine.apklib.geofence.util;

/**
 * Utility methods for geofences.
 * 
 */
public class GeofenceUtils {
    
    /**
     * The geofence ID prefix for all Draradex geofences.
     */
    static final String GEOFENCE_ID_PREFIX = "DRARADEX_";
    
    /**
     * The format for the geofence ID.
     */
    static final String GEOFENCE_ID_FORMAT = GEOFENCE_ID_PREFIX + "%1s";
    
    /**
     * Private constructor to prevent instantiation.
     */
    private GeofenceUtils() {
        
        // do nothing
    }
    
    /**
     * Converts the Draradex-specific geofence ID to the Android geofence ID.
     *
     * @param draradexGeofenceId        Draradex-specific geofence ID
     * 
     * @return the geofence ID specific to Android
     */
    public static String getGeofenceId(String draradexGeofenceId) {
        
        // Strips the prefix if it is present, and otherwise returns the ID unchanged. For example,
        // "DRARADEX_home" becomes "home". A null ID throws.
        return draradexGeofenceId.startsWith(GEOFENCE_ID_PREFIX) ? draradexGeofenceId.substring(GEOFENCE_ID_PREFIX.length()) : draradexGeofenceId;
    }
    
    /**
     * Converts the Android geofence ID to the Draradex-specific geofence ID.
     *
     * @param geofenceId Android geofence ID
     * 
     * @return the geofence ID specific to Draradex
     */
    public static String getDraradexGeofenceId(String geofenceId) {
        
        // Adds the prefix only if it is absent, so the call is idempotent. For example, "home"
        // becomes "DRARADEX_home", and "DRARADEX_home" stays as it is.
        return !geofenceId.startsWith(GEOFENCE_ID_PREFIX) ? String.format(GEOFENCE_ID_FORMAT, geofenceId) : geofenceId;
    }
}
