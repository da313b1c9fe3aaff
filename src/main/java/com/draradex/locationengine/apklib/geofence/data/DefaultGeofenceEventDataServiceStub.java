package com.draradex.locationengine.apklib.geofence.data;

import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;

import java.util.List;
import java.util.Map;

/**
 * A stub that mimics a geofence event data "engine" that does nothing.
 *<p/>
 * If the underlying device does not support the native geofence engine that run within it, then all methods will purposefully simply do nothing.
 */
public class DefaultGeofenceEventDataServiceStub extends GeofenceEventDataService {

    /**
     * The factory uses this when location services are unavailable. Every call is a no-op,
     * including start and stop. No geofences are registered, no receiver is attached, and no
     * geofence events are ever broadcast.
     */
    @Override
    protected void addGeofences(List<ModelGeofenceData> aGeofences) { }

    @Override
    protected void onStart(Map<String, Object> aParams) { }

    @Override
    protected void onStop(Map<String, Object> aParams) { }

    @Override
    protected void removeGeofences() { }

    @Override
    protected void removeGeofences(List<ModelGeofenceData> aGeofences) { }

    @Override
    public void onGeofenceAdded(ModelGeofenceData aGeofence) { }

    @Override
    public void onGeofenceRemoved(ModelGeofenceData aGeofence) { }

    @Override
    public void onGeofenceUpdated(ModelGeofenceData aGeofence) { }
}
