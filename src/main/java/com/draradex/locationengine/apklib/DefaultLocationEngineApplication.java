/*
 * Supplies the concrete application setup: it keeps the base class's default services and
 * registers a single geofence service controller factory, built from the same base context and
 * application context.
 */
package com.draradex.locationengine.apklib;

import android.content.Context;

import com.draradex.locationengine.apklib.geofence.LocationEngineGeofenceServiceControllerFactory;
import com.draradex.locationengine.lib.LocationEngineBaseContext;

import java.util.ArrayList;
import java.util.List;

public class DefaultLocationEngineApplication extends LocationEngineApplication {

    public DefaultLocationEngineApplication(Context context) {
        super(context);
    }

    /**
     * Called from the LocationEngineApplication constructor, after the base context is built.
     */
    @Override
    protected List<LocationEngineServiceControllerFactory> createLocationEngineServiceControllerFactories(
            LocationEngineBaseContext baseContext, Context context) {

        // Capacity 1 matches the single factory added below.
        List<LocationEngineServiceControllerFactory> locationEngineServiceControllerFactories = new ArrayList<LocationEngineServiceControllerFactory>(

        1);

        locationEngineServiceControllerFactories.add(new LocationEngineGeofenceServiceControllerFactory(baseContext,
                context));

        return locationEngineServiceControllerFactories;
    }
}
