/*
 * Abstract base that assembles the location engine. The constructor builds the shared base context
 * of data services and runner factories, asks the subclass for its service controller factories,
 * opens the client database and then publishes itself through a static getter. Subclasses choose
 * the controller factories and may override createBaseContext or getDebug.
 */
package com.draradex.locationengine.apklib;

import android.content.Context;

import com.draradex.locationengine.apklib.concurrent.DefaultNetworkLocationRunnerServiceFactory;
import com.draradex.locationengine.apklib.concurrent.DefaultRunnerServiceFactory;
import com.draradex.locationengine.apklib.concurrent.DefaultScheduledRunnerServiceFactory;
import com.draradex.locationengine.apklib.data.DefaultAccelDataService;
import com.draradex.locationengine.apklib.data.DefaultBatteryDataService;
import com.draradex.locationengine.apklib.data.DefaultLocationDataService;
import com.draradex.locationengine.apklib.data.DefaultLocationGroundTruthDataService;
import com.draradex.locationengine.apklib.data.DefaultNetworkLocationDataService;
import com.draradex.locationengine.apklib.data.DefaultPassiveLocationDataService;
import com.draradex.locationengine.apklib.data.DefaultProximityDataService;
import com.draradex.locationengine.apklib.data.DefaultSensorDataService;
import com.draradex.locationengine.apklib.data.DefaultSignificantMotionDataService;
import com.draradex.locationengine.apklib.data.DefaultWakeLockDataService;
import com.draradex.locationengine.apklib.data.DefaultWifiScanDataService;
import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.data.ErrorDataService;

import java.util.List;

public abstract class LocationEngineApplication {

    /**
     * Set at the end of the constructor, so getInstance returns null until a subclass has been
     * constructed, and afterwards returns the most recently constructed one.
     */
    static LocationEngineApplication sInstance;

    final LocationEngineBaseContext mBaseContext;
    final List<LocationEngineServiceControllerFactory> mLocationEngineServiceControllerFactories;

    protected LocationEngineApplication(Context context) {
        super();

        // Every service, the database and the static instance receive the application context
        // rather than the component passed in.
        context = context.getApplicationContext();

        // The base context is built first because the factory method receives it. Both calls run
        // inside this constructor, before any subclass field initializers, so overrides must not
        // rely on the subclass's own fields.
        mBaseContext = createBaseContext(context);
        mLocationEngineServiceControllerFactories = createLocationEngineServiceControllerFactories(mBaseContext,
                context);

        // Opens the client database up front.
        LocationEngineDatabase.getInstance(context);

        // Assigned last, so the instance is published only after its fields and the database are
        // set up.
        sInstance = this;
    }

    protected LocationEngineBaseContext createBaseContext(Context context) {

        // Each setter receives a new default implementation bound to the application context.
        // getDebug is read here during construction, so an override faces the same limit on
        // subclass fields.
        return new LocationEngineBaseContext.Builder().setDebug(getDebug())
                .setAccelDataService(new DefaultAccelDataService(context))
                .setBatteryDataService(new DefaultBatteryDataService(context))
                .setErrorDataService(new ErrorDataService<>())
                .setLocationDataService(new DefaultLocationDataService(context))
                .setLocationEngineProperties(new DefaultLocationEngineProperties(context))
                .setLocationEngineSimpleDataStore(new DefaultLocationEngineSimpleDataStore(context))
                .setLocationGroundTruthDataService(new DefaultLocationGroundTruthDataService(context))
                .setNetworkLocationDataService(new DefaultNetworkLocationDataService(context))
                .setPassiveLocationDataService(new DefaultPassiveLocationDataService(context))
                .setProximityDataService(new DefaultProximityDataService(context))
                .setNetworkLocationRunnerServiceFactory(new DefaultNetworkLocationRunnerServiceFactory(context))
                .setRunnerServiceFactory(new DefaultRunnerServiceFactory(context))
                .setScheduledRunnerServiceFactory(new DefaultScheduledRunnerServiceFactory(context))
                .setSensorDataService(new DefaultSensorDataService(context))
                .setSignificantMotionDataService(new DefaultSignificantMotionDataService(context))
                .setWakeLockDataService(new DefaultWakeLockDataService(context))
                .setWifiScanDataService(new DefaultWifiScanDataService(context)).build();
    }

    protected boolean getDebug() {

        // Debug mode is off unless a subclass overrides this.
        return false;
    }

    protected abstract List<LocationEngineServiceControllerFactory> createLocationEngineServiceControllerFactories(
            LocationEngineBaseContext baseContext, Context context);

    public final LocationEngineBaseContext getBaseContext() {

        return mBaseContext;
    }

    public final List<LocationEngineServiceControllerFactory> getLocationEngineServiceControllerFactories() {

        return mLocationEngineServiceControllerFactories;
    }

    public static LocationEngineApplication getInstance() {

        return sInstance;
    }
}
