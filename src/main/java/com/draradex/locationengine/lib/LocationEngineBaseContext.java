/*
 * Holds the one set of data services, properties, simple data store and thread pool factory that
 * the location engine's parts share, and hands each of them a back-reference to the whole set. A
 * nested Builder collects the dependencies through chained setters. build() passes the Builder to
 * the private constructor, which reads each dependency through a getter that throws if it was
 * never set. The constructor then wraps the three runner-service factories in one
 * DurableThreadPoolFactory and calls setLocationEngineContext(this) on that factory and on every
 * service. The LocationEngine is attached later through setLocationEngine, and a second build
 * overload copies an existing context instead.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.concurrent.DurableThreadPoolFactory;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerServiceFactory;
import com.draradex.locationengine.lib.concurrent.ScheduledRunnerService;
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

/**
 * Final, and both constructors are private, so instances come only from Builder.build or its
 * copying overload.
 */
public final class LocationEngineBaseContext implements LocationEngineContext {

    /**
     * Copied from the builder without any check, so it is false when setDebug was never called.
     */
    final boolean debug;

    final AccelDataService accelDataService;
    final BatteryDataService batteryDataService;
    final ErrorDataService errorDataService;
    final LocationDataService locationDataService;
    final LocationEngineProperties locationEngineProperties;
    final LocationEngineSimpleDataStore locationEngineSimpleDataStore;
    final LocationGroundTruthDataService locationGroundTruthDataService;
    final NetworkLocationDataService networkLocationDataService;
    final PassiveLocationDataService passiveLocationDataService;
    final ProximityDataService proximityDataService;
    final SensorDataService sensorDataService;
    final SignificantMotionDataService significantMotionDataService;
    /**
     * On the Builder path this is never taken ready-made: the constructor creates it from the
     * builder's three runner-service factories. The copy path instead reuses the source context's
     * instance.
     */
    final DurableThreadPoolFactory threadPoolFactory;
    final WakeLockDataService wakeLockDataService;
    final WifiScanDataService wifiScanDataService;

    /**
     * Not final and not set by either constructor. It stays null until setLocationEngine is
     * called, and the copy constructor does not carry it over from its source.
     */
    LocationEngine mLocationEngine;

    /**
     * Each builder getter except getDebug throws NullPointerException naming the missing field, so
     * construction stops at the first unset dependency in the order below. For example, with only
     * wifiScanDataService unset, every other field is assigned and the thread pool factory is
     * built before the exception for wifiScanDataService is thrown. At that point no service has
     * yet received this context.
     */
    private LocationEngineBaseContext(Builder builder) {
        debug = builder.getDebug();

        accelDataService = builder.getAccelDataService();
        batteryDataService = builder.getBatteryDataService();
        errorDataService = builder.getErrorDataService();
        locationDataService = builder.getLocationDataService();
        locationEngineProperties = builder.getLocationEngineProperties();
        locationEngineSimpleDataStore = builder.getLocationEngineSimpleDataStore();
        locationGroundTruthDataService = builder.getLocationGroundTruthDataService();
        networkLocationDataService = builder.getNetworkLocationDataService();
        passiveLocationDataService = builder.getPassiveLocationDataService();
        proximityDataService = builder.getProximityDataService();
        sensorDataService = builder.getSensorDataService();
        significantMotionDataService = builder.getSignificantMotionDataService();

        // The three factory getters run in argument order: runner, then scheduled, then
        // network-location. When several are unset, the runner factory is the one reported.
        threadPoolFactory = new DurableThreadPoolFactory(builder.getRunnerServiceFactory(),
                builder.getScheduledRunnerServiceFactory(), builder.getNetworkLocationRunnerServiceFactory());

        wakeLockDataService = builder.getWakeLockDataService();
        wifiScanDataService = builder.getWifiScanDataService();

        // Every final field is assigned before this point, so a service that calls back into this
        // context from its setLocationEngineContext already gets every getter's value, though
        // getLocationEngine still returns null here.
        threadPoolFactory.setLocationEngineContext(this);

        accelDataService.setLocationEngineContext(this);
        batteryDataService.setLocationEngineContext(this);
        errorDataService.setLocationEngineContext(this);
        locationDataService.setLocationEngineContext(this);
        locationEngineProperties.setLocationEngineContext(this);
        locationEngineSimpleDataStore.setLocationEngineContext(this);
        locationGroundTruthDataService.setLocationEngineContext(this);
        networkLocationDataService.setLocationEngineContext(this);
        passiveLocationDataService.setLocationEngineContext(this);
        proximityDataService.setLocationEngineContext(this);
        sensorDataService.setLocationEngineContext(this);
        significantMotionDataService.setLocationEngineContext(this);
        wakeLockDataService.setLocationEngineContext(this);
        wifiScanDataService.setLocationEngineContext(this);

    }

    /**
     * Copies every dependency from an existing context, including the same
     * DurableThreadPoolFactory instance rather than a new one. No value is checked for null here.
     * No setLocationEngineContext call is made, so this copy is never handed to the services or to
     * the factory.
     */
    private LocationEngineBaseContext(LocationEngineContext builder) {
        debug = builder.getDebug();

        accelDataService = builder.getAccelDataService();
        batteryDataService = builder.getBatteryDataService();
        errorDataService = builder.getErrorDataService();
        locationDataService = builder.getLocationDataService();
        locationEngineProperties = builder.getLocationEngineProperties();
        locationEngineSimpleDataStore = builder.getLocationEngineSimpleDataStore();
        locationGroundTruthDataService = builder.getLocationGroundTruthDataService();
        networkLocationDataService = builder.getNetworkLocationDataService();
        passiveLocationDataService = builder.getPassiveLocationDataService();
        proximityDataService = builder.getProximityDataService();
        sensorDataService = builder.getSensorDataService();
        significantMotionDataService = builder.getSignificantMotionDataService();
        threadPoolFactory = builder.getThreadPoolFactory();
        wakeLockDataService = builder.getWakeLockDataService();
        wifiScanDataService = builder.getWifiScanDataService();
    }

    @Override
    public AccelDataService getAccelDataService() {
        return accelDataService;
    }

    @Override
    public BatteryDataService getBatteryDataService() {
        return batteryDataService;
    }

    @Override
    public boolean getDebug() {
        return debug;
    }

    @Override
    public ErrorDataService getErrorDataService() {
        return errorDataService;
    }

    @Override
    public LocationDataService getLocationDataService() {
        return locationDataService;
    }

    /**
     * Not part of LocationEngineContext, so it is reachable only through the concrete type; it
     * returns null until setLocationEngine has been called.
     */
    public LocationEngine getLocationEngine() {
        return mLocationEngine;
    }

    @Override
    public LocationEngineProperties getLocationEngineProperties() {
        return locationEngineProperties;
    }

    @Override
    public LocationEngineSimpleDataStore getLocationEngineSimpleDataStore() {
        return locationEngineSimpleDataStore;
    }

    @Override
    public LocationGroundTruthDataService getLocationGroundTruthDataService() {
        return locationGroundTruthDataService;
    }

    @Override
    public NetworkLocationDataService getNetworkLocationDataService() {
        return networkLocationDataService;
    }

    @Override
    public PassiveLocationDataService getPassiveLocationDataService() {
        return passiveLocationDataService;
    }

    @Override
    public ProximityDataService getProximityDataService() {
        return proximityDataService;
    }

    @Override
    public SensorDataService getSensorDataService() {
        return sensorDataService;
    }

    @Override
    public SignificantMotionDataService getSignificantMotionDataService() {
        return significantMotionDataService;
    }

    @Override
    public DurableThreadPoolFactory getThreadPoolFactory() {
        return threadPoolFactory;
    }

    @Override
    public WakeLockDataService getWakeLockDataService() {
        return wakeLockDataService;
    }

    @Override
    public WifiScanDataService getWifiScanDataService() {
        return wifiScanDataService;
    }

    /**
     * Needed as a separate step because the engine is not among the builder's dependencies; a
     * later call replaces the earlier value.
     */
    public void setLocationEngine(LocationEngine locationEngine) {
        mLocationEngine = locationEngine;
    }

    /**
     * Mutable holder for the dependencies. Its setters accept any value including null and return
     * the builder for chaining. The null checks are deferred to the getters that the constructor
     * calls during build().
     */
    public final static class Builder {
        AccelDataService accelDataService;
        BatteryDataService batteryDataService;
        boolean debug;
        ErrorDataService errorDataService;
        LocationDataService locationDataService;
        LocationEngineProperties locationEngineProperties;
        LocationEngineSimpleDataStore locationEngineSimpleDataStore;
        LocationGroundTruthDataService locationGroundTruthDataService;
        NetworkLocationDataService networkLocationDataService;
        RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory;
        PassiveLocationDataService passiveLocationDataService;
        ProximityDataService proximityDataService;
        RunnerServiceFactory<RunnerService> runnerServiceFactory;
        RunnerServiceFactory<ScheduledRunnerService> scheduledRunnerServiceFactory;
        SensorDataService sensorDataService;
        SignificantMotionDataService significantMotionDataService;
        WakeLockDataService wakeLockDataService;
        WifiScanDataService wifiScanDataService;

        /**
         * Each call constructs a new context, so one builder can produce several contexts that
         * share the same service instances. Each of those contexts gets its own
         * DurableThreadPoolFactory, and each services' setLocationEngineContext is called again
         * with the newest context.
         */
        public LocationEngineBaseContext build() {
            return new LocationEngineBaseContext(this);
        }

        /**
         * Ignores every value set on this builder; the new context is copied entirely from the
         * given context.
         */
        public LocationEngineBaseContext build(LocationEngineContext builder) {
            return new LocationEngineBaseContext(builder);
        }

        /**
         * Same pattern as every getter below except getDebug: fail with the field's name as the
         * message instead of letting a null reach the context.
         */
        public AccelDataService getAccelDataService() {
            if (accelDataService == null) {
                throw (new NullPointerException("accelDataService"));
            }
            return accelDataService;
        }

        public BatteryDataService getBatteryDataService() {
            if (batteryDataService == null) {
                throw (new NullPointerException("batteryDataService"));
            }
            return batteryDataService;
        }

        /**
         * No check is needed, since a primitive boolean cannot be null and defaults to false.
         */
        public boolean getDebug() {
            return debug;
        }

        public ErrorDataService getErrorDataService() {
            if (errorDataService == null) {
                throw (new NullPointerException("errorDataService"));
            }
            return errorDataService;
        }

        public LocationDataService getLocationDataService() {
            if (locationDataService == null) {
                throw (new NullPointerException("locationDataService"));
            }
            return locationDataService;
        }

        public LocationEngineProperties getLocationEngineProperties() {
            if (locationEngineProperties == null) {
                throw (new NullPointerException("locationEngineProperties"));
            }
            return locationEngineProperties;
        }

        public LocationEngineSimpleDataStore getLocationEngineSimpleDataStore() {
            if (locationEngineSimpleDataStore == null) {
                throw (new NullPointerException("locationEngineSimpleDataStore"));
            }
            return locationEngineSimpleDataStore;
        }

        public LocationGroundTruthDataService getLocationGroundTruthDataService() {
            if (locationGroundTruthDataService == null) {
                throw (new NullPointerException("locationGroundTruthDataService"));
            }
            return locationGroundTruthDataService;
        }

        public NetworkLocationDataService getNetworkLocationDataService() {
            if (networkLocationDataService == null) {
                throw (new NullPointerException("networkLocationDataService"));
            }
            return networkLocationDataService;
        }

        /**
         * The three runner-service factories have no getter on the finished context; the
         * constructor reads them only to build its DurableThreadPoolFactory.
         */
        public RunnerServiceFactory<NetworkLocationRunnerService> getNetworkLocationRunnerServiceFactory() {
            if (networkLocationRunnerServiceFactory == null) {
                throw (new NullPointerException("networkLocationRunnerServiceFactory"));
            }
            return networkLocationRunnerServiceFactory;
        }

        public PassiveLocationDataService getPassiveLocationDataService() {
            if (passiveLocationDataService == null) {
                throw (new NullPointerException("passiveLocationDataService"));
            }
            return passiveLocationDataService;
        }

        public ProximityDataService getProximityDataService() {
            if (proximityDataService == null) {
                throw (new NullPointerException("proximityDataService"));
            }
            return proximityDataService;
        }

        public RunnerServiceFactory<RunnerService> getRunnerServiceFactory() {
            if (runnerServiceFactory == null) {
                throw (new NullPointerException("runnerServiceFactory"));
            }
            return runnerServiceFactory;
        }

        public RunnerServiceFactory<ScheduledRunnerService> getScheduledRunnerServiceFactory() {
            if (scheduledRunnerServiceFactory == null) {
                throw (new NullPointerException("scheduledRunnerServiceFactory"));
            }
            return scheduledRunnerServiceFactory;
        }

        public SensorDataService getSensorDataService() {
            if (sensorDataService == null) {
                throw (new NullPointerException("sensorDataService"));
            }
            return sensorDataService;
        }

        public SignificantMotionDataService getSignificantMotionDataService() {
            if (significantMotionDataService == null) {
                throw (new NullPointerException("significantMotionDataService"));
            }
            return significantMotionDataService;
        }

        public WakeLockDataService getWakeLockDataService() {
            if (wakeLockDataService == null) {
                throw (new NullPointerException("wakeLockDataService"));
            }
            return wakeLockDataService;
        }

        public WifiScanDataService getWifiScanDataService() {
            if (wifiScanDataService == null) {
                throw (new NullPointerException("wifiScanDataService"));
            }
            return wifiScanDataService;
        }

        /**
         * Overwrites any earlier value. Passing null clears it, which makes a later build() throw.
         */
        public Builder setAccelDataService(AccelDataService value) {
            accelDataService = value;
            return this;
        }

        public Builder setBatteryDataService(BatteryDataService value) {
            batteryDataService = value;
            return this;
        }

        public Builder setDebug(boolean value) {
            debug = value;
            return this;
        }

        public Builder setErrorDataService(ErrorDataService value) {
            errorDataService = value;
            return this;
        }

        public Builder setLocationDataService(LocationDataService value) {
            locationDataService = value;
            return this;
        }

        public Builder setLocationEngineProperties(LocationEngineProperties value) {
            locationEngineProperties = value;
            return this;
        }

        public Builder setLocationEngineSimpleDataStore(LocationEngineSimpleDataStore value) {
            locationEngineSimpleDataStore = value;
            return this;
        }

        public Builder setLocationGroundTruthDataService(LocationGroundTruthDataService value) {
            locationGroundTruthDataService = value;
            return this;
        }

        public Builder setNetworkLocationDataService(NetworkLocationDataService value) {
            networkLocationDataService = value;
            return this;
        }

        public Builder setNetworkLocationRunnerServiceFactory(RunnerServiceFactory<NetworkLocationRunnerService> value) {
            networkLocationRunnerServiceFactory = value;
            return this;
        }

        public Builder setPassiveLocationDataService(PassiveLocationDataService value) {
            passiveLocationDataService = value;
            return this;
        }

        public Builder setProximityDataService(ProximityDataService value) {
            proximityDataService = value;
            return this;
        }

        /**
         * Plain runner factory, read first when the thread pool factory is assembled.
         */
        public Builder setRunnerServiceFactory(RunnerServiceFactory<RunnerService> value) {
            runnerServiceFactory = value;
            return this;
        }

        public Builder setScheduledRunnerServiceFactory(RunnerServiceFactory<ScheduledRunnerService> value) {
            scheduledRunnerServiceFactory = value;
            return this;
        }

        public Builder setSensorDataService(SensorDataService value) {
            sensorDataService = value;
            return this;
        }

        public Builder setSignificantMotionDataService(SignificantMotionDataService value) {
            significantMotionDataService = value;
            return this;
        }

        public Builder setWakeLockDataService(WakeLockDataService value) {
            wakeLockDataService = value;
            return this;
        }

        public Builder setWifiScanDataService(WifiScanDataService value) {
            wifiScanDataService = value;
            return this;
        }

    }

}
