package com.dradalor.geofencing.persistence;

import android.content.Context;
import android.content.SharedPreferences;

// Used to persist and fetch important information for geofencing
public class GeofencingPreferences {
    /**
     * Created eagerly and holds no state. All data lives in SharedPreferences, so each call takes
     * the Context.
     */
    private static final GeofencingPreferences INSTANCE = new GeofencingPreferences();

    // Geofence-specific shared preferences file
    private static final String GEOFENCE_SHARED_PREF = "geofence_shared_preference";
    /**
     * Keys are the geofence ID with this suffix appended and no separator, so every geofence gets
     * its own entry in one file. For example, ID "home" gives
     * "homeignore_first_geofence_event_flag".
     */
    private static final String IGNORE_FIRST_EVENT = "ignore_first_geofence_event_flag";
    private static final String TIME_TO_BEGIN_HANDLING_GEOFENCE_EVENTS = "time_to_begin_handling_geofence_events";

    private GeofencingPreferences() {
        // singleton
    }

    public static GeofencingPreferences getInstance() { return INSTANCE; }

    private static SharedPreferences getSharedPreferences(final Context context) {
        final String sharedPrefFile = GEOFENCE_SHARED_PREF;
        return context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(final Context context) {
        return getSharedPreferences(context).edit();
    }

    // For a given geofence ID, returns the time at which this geofence should start notifying.
    public long getTimeToBeginHandlingGeofenceEvents(final Context context, final String geofenceId) {
        // Returns 0 if no time was ever stored for this geofence.
        return getSharedPreferences(context).getLong(geofenceId + TIME_TO_BEGIN_HANDLING_GEOFENCE_EVENTS, 0);
    }

    // For a given geofence ID, sets the flag to ignore the first geofence event
    public void setIgnoreFirstEvent(final Context context,
                                    final String geofenceId,
                                    final boolean ignoreFirstEvent) {
        final SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putBoolean(geofenceId + IGNORE_FIRST_EVENT, ignoreFirstEvent);
        // commit() writes synchronously, so the value is stored by the time this method returns.
        editor.commit();
    }

    // For a given geofence ID, sets the time at which this geofence should start notifying.
    public void setTimeToBeginHandlingGeofenceEvents(final Context context,
                                                     final String geofenceId,
                                                     final long timeToBeginHandlingGeofence) {
        final SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        editor.putLong(geofenceId + TIME_TO_BEGIN_HANDLING_GEOFENCE_EVENTS, timeToBeginHandlingGeofence);
        // Synchronous, like setIgnoreFirstEvent, so a reader right after this call sees the new
        // time.
        editor.commit();
    }

    // For a given geofence ID, determines if the first geofence event should be ignored
    public boolean shouldIgnoreFirstEvent(final Context context, final String geofenceId) {
        // Returns false for a geofence that was never set.
        return getSharedPreferences(context).getBoolean(geofenceId + IGNORE_FIRST_EVENT, false);
    }
}
