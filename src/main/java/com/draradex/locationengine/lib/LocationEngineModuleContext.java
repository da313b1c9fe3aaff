/*
 * Wraps one LocationEngineBaseContext and forwards every LocationEngineContext getter to it
 * unchanged, so modules read the same service instances and thread pool factory as the rest of the
 * engine. It also exposes the engine through getLocationEngine, which the interface lacks. The
 * class is not final, so subclasses can serve as the T context type of LocationEngineModule.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.concurrent.DurableThreadPoolFactory;
import com.draradex.locationengine.lib.data.AccelDataService;
import com.draradex.locationengine.lib.data.BatteryDataService;
import com.draradex.locationengine.lib.data.ErrorDataService;
import com.draradex.locationengine.lib.data.LocationDataService;
import com.draradex.locationengine.lib.data.LocationGroundTruthDataService;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.locationengine.lib.data.PassiveLocationDataService;
import com.draradex.locationengine.lib.data.ProximityDataService;
import com.draradex.locationengine.lib.data.SensorDataService;
import com.draradex.locationengine.lib.data.SignificantMotionDataService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.locationengine.lib.data.WifiScanDataService;

public class LocationEngineModuleContext implements LocationEngineContext {

    /**
     * Typed as the concrete class rather than the interface because getLocationEngine exists only
     * on LocationEngineBaseContext.
     */
    final LocationEngineBaseContext baseContext;

    /**
     * Stored without a null check, so a null base context fails only when the first getter is
     * called.
     */
    public LocationEngineModuleContext(LocationEngineBaseContext context) {
        baseContext = context;
    }

    @Override
    public AccelDataService getAccelDataService() {
        return baseContext.getAccelDataService();
    }

    @Override
    public BatteryDataService getBatteryDataService() {
        return baseContext.getBatteryDataService();
    }

    @Override
    public boolean getDebug() {
        return baseContext.getDebug();
    }

    @Override
    public ErrorDataService getErrorDataService() {
        return baseContext.getErrorDataService();
    }

    @Override
    public LocationDataService getLocationDataService() {
        return baseContext.getLocationDataService();
    }

    /**
     * Read through on every call rather than cached, so a module sees the engine once
     * setLocationEngine has run on the base context, even if this wrapper was created earlier.
     * Until then it returns null.
     */
    public LocationEngine getLocationEngine() {
        return baseContext.getLocationEngine();
    }

    @Override
    public LocationEngineProperties getLocationEngineProperties() {
        return baseContext.getLocationEngineProperties();
    }

    @Override
    public LocationEngineSimpleDataStore getLocationEngineSimpleDataStore() {
        return baseContext.getLocationEngineSimpleDataStore();
    }

    @Override
    public LocationGroundTruthDataService getLocationGroundTruthDataService() {
        return baseContext.getLocationGroundTruthDataService();
    }

    @Override
    public NetworkLocationDataService getNetworkLocationDataService() {
        return baseContext.getNetworkLocationDataService();
    }

    @Override
    public PassiveLocationDataService getPassiveLocationDataService() {
        return baseContext.getPassiveLocationDataService();
    }

    @Override
    public ProximityDataService getProximityDataService() {
        return baseContext.getProximityDataService();
    }

    @Override
    public SensorDataService getSensorDataService() {
        return baseContext.getSensorDataService();
    }

    @Override
    public SignificantMotionDataService getSignificantMotionDataService() {
        return baseContext.getSignificantMotionDataService();
    }

    @Override
    public DurableThreadPoolFactory getThreadPoolFactory() {
        // Returns the base context's own factory instance. Its setLocationEngineContext was given
        // the base context, not this wrapper.
        return baseContext.getThreadPoolFactory();
    }

    @Override
    public WakeLockDataService getWakeLockDataService() {
        return baseContext.getWakeLockDataService();
    }

    @Override
    public WifiScanDataService getWifiScanDataService() {
        return baseContext.getWifiScanDataService();
    }

}
