/*
 * Sets up the geofence part of the location engine by building a LocationEngineGeofenceContext
 * and, later, the controller that runs on it. The public constructor checks which Google Play
 * services features the device offers. It then passes those two flags to a private constructor,
 * which picks a working or do-nothing implementation for each data service before building the
 * context. createLocationEngineServiceController then wraps that context in a new
 * LocationEngineGeofenceModule to produce the controller.
 */
package com.draradex.locationengine.apklib.geofence;

import android.content.Context;

import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.LocationEngineServiceControllerFactory;
import com.draradex.locationengine.apklib.geofence.data.DefaultGeofenceEventDataService;
import com.draradex.locationengine.apklib.geofence.data.DefaultGeofenceEventDataServiceStub;
import com.draradex.locationengine.apklib.geofence.data.DefaultGeofenceTransitionEventDataService;
import com.draradex.locationengine.apklib.geofence.data.DefaultGeofenceTransitionEventDataServiceStub;
import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceModule;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;

/**
 * Instances of this class are responsible for creating an instance of LocationEngineServiceController
 * once a LocationEngineGeofenceContext has been configured.
 */
public class LocationEngineGeofenceServiceControllerFactory extends LocationEngineServiceControllerFactory<LocationEngineGeofenceContext, LocationEngineGeofenceServiceController> {

    /**
     * Checks availability once, at construction. A device that gains location services or activity
     * recognition later still gets the stubs for this factory's lifetime.
     */
    public LocationEngineGeofenceServiceControllerFactory(LocationEngineBaseContext aLECtx, Context aAndroidCtx) {
        this(aLECtx, aAndroidCtx, GoogleUtils.isLocationServicesAvailable(aAndroidCtx), GoogleUtils.isActivityRecognitionAvailable(aAndroidCtx));
    }

    /**
     * Kept private so the availability flags always come from the GoogleUtils checks above. The
     * location-services flag chooses the geofence event service and the activity-recognition flag
     * chooses the transition event service. Each falls back to a stub that does nothing.
     */
    private LocationEngineGeofenceServiceControllerFactory(LocationEngineBaseContext aLECtx, Context aAndroidCtx, boolean aIsGmsLsAvailable, boolean aIsGmsArAvailable) {
        super(new LocationEngineGeofenceContext.Builder(aLECtx)
                .setGeofenceDataService(new GeofenceDataService())
                .setGeofenceEventDataService(aIsGmsLsAvailable ? new DefaultGeofenceEventDataService(aAndroidCtx) : new DefaultGeofenceEventDataServiceStub())
                .setGeofenceManager(DefaultGeofenceManager.getInstance(aAndroidCtx))
                .setGeofenceTransitionEventDataService(aIsGmsArAvailable ? new DefaultGeofenceTransitionEventDataService(aAndroidCtx) : new DefaultGeofenceTransitionEventDataServiceStub())
                .setLocationEngineGeofenceService(new DefaultLocationEngineGeofenceService())
                .build()
        );
    }

    /**
     * Supplies the controller for the configured context, adding a LocationEngineGeofenceModule
     * built from that same context.
     */
    @Override
    protected LocationEngineGeofenceServiceController createLocationEngineServiceController(LocationEngineGeofenceContext aCtx,
                                                                                           LocationEngineService aLECircularService,
                                                                                           LocationEngine aLE) {
        return new LocationEngineGeofenceServiceController(aCtx, new LocationEngineGeofenceModule(aCtx), aLECircularService, aLE);
    }

}
