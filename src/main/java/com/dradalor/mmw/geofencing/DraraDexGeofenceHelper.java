/*
 * addGeofence compares the device's current position with the new fence, then records in
 * LutGeofence either a deferred start time or whether the first event should be skipped. It saves
 * that record before registering the fence with the Draradex provider, with
 * DradalorDraradexGeofenceEventReceiver as the target. removeGeofence unregisters the id and then
 * destroys the provider instance. Both methods return true without checking any result.
 */
package com.dradalor.mmw.geofencing;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.geofencing.geofence.GeofencingUtils;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.interfaces.IGeofenceHelper;
import com.dradalor.mmw.receiver.DradalorDraradexGeofenceEventReceiver;
import com.draradex.android.sdk.location.DraradexLocationProviderApi;

/**
 * Registers Draradex geofences and stores in LutGeofence when event handling should start and
 * whether the first event is skipped.
 */
public class DraraDexGeofenceHelper implements IGeofenceHelper
{
    private static final String TAG = "DraraDexGeofenceHelper";

    private Context context;

    public DraraDexGeofenceHelper(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean addGeofence(String id, double latitude, double longitude, double radius)
    {
        LoggingManager.i(TAG, "addGeofence called");

        // The provider name is only a label; this Location serves as the fence centre for
        // distanceTo.
        Location geofenceCenter = new Location("gps");
        geofenceCenter.setLatitude(latitude);
        geofenceCenter.setLongitude(longitude);

        Location currentLocation = GeofencingUtils.getCurrentLocation(context);

        LutGeofence dbData = LutGeofence.load();

        if (currentLocation == null)
        {
            CrashReportingManager.INSTANCE.logHandledException(new Exception("Current Location is null"));
            LoggingManager.d(TAG, "Current Location is null");
            // The start time is on the elapsedRealtime clock, in milliseconds since boot: 300 *
            // 1000 = 300000 ms. shouldIgnoreFirstEvent keeps whatever value was loaded.
            dbData.setTimeToStartHandlingEvents(SystemClock.elapsedRealtime() + 300 * 1000); //delay five minutes
        }
        else
        {
            // distanceTo gives metres, so radius is taken as metres. For example, radius 100 and
            // distance 80 means inside, so the first event is skipped and the start time is left
            // unchanged.
            if (currentLocation.distanceTo(geofenceCenter) <= radius)
            {
                LoggingManager.d(TAG, "Current Location is inside geofence ");
                dbData.setShouldIgnoreFirstEvent(true);
            }
            else
            {
                LoggingManager.d(TAG, "Current location is outside geofence");
                // Outside the fence, events are handled at once (time 0) and none are skipped.
                dbData.setTimeToStartHandlingEvents(0);
                dbData.setShouldIgnoreFirstEvent(false);
            }
        }
        dbData.insert();

        // The radius is truncated to int, so 150.7 is registered as 150.
        DraradexLocationProviderApi.getInstance(context).addGeofence(id, latitude, longitude, (int)radius, DradalorDraradexGeofenceEventReceiver.class);
        return true;
    }

    @Override
    public boolean removeGeofence(String id)
    {
        LoggingManager.i(TAG, "removeGeofence called.");
        DraradexLocationProviderApi.getInstance(context).removeGeofence(id);
        DraradexLocationProviderApi.getInstance(context).destroy();
        return true;
    }
}
