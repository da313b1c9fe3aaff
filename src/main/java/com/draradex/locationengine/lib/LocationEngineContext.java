/*
 * Read-only view of the dependencies shared across the location engine: the data services, the
 * debug flag, properties, the simple data store and the thread pool factory.
 * LocationEngineBaseContext implements it by holding them, and LocationEngineModuleContext
 * implements it by forwarding to a base context; the engine itself is not exposed here.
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

public interface LocationEngineContext {

    AccelDataService getAccelDataService();

    BatteryDataService getBatteryDataService();

    /**
     * The only primitive member, so unlike the other getters it can never return null.
     */
    boolean getDebug();

    ErrorDataService getErrorDataService();

    LocationDataService getLocationDataService();

    LocationEngineProperties getLocationEngineProperties();

    LocationEngineSimpleDataStore getLocationEngineSimpleDataStore();

    LocationGroundTruthDataService getLocationGroundTruthDataService();

    NetworkLocationDataService getNetworkLocationDataService();

    PassiveLocationDataService getPassiveLocationDataService();

    ProximityDataService getProximityDataService();

    SensorDataService getSensorDataService();

    SignificantMotionDataService getSignificantMotionDataService();

    /**
     * Exposes the combined DurableThreadPoolFactory, not the runner-service factories it was built
     * from.
     */
    DurableThreadPoolFactory getThreadPoolFactory();

    WakeLockDataService getWakeLockDataService();

    WifiScanDataService getWifiScanDataService();

}
