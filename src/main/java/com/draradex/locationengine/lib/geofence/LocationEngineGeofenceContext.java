/*
 * Builds the geofence module's context from a builder that takes five required geofence components
 * and three optional runner service factories. The constructor reads the required components
 * through the builder's getters, which throw NullPointerException naming whichever component is
 * missing. It then registers each supplied factory with the base context's thread pool factory.
 * Only after that does it hand itself to every component through setLocationEngineContext. The
 * fields are final, and the getters return the instances the builder held.
 */
package com.draradex.locationengine.lib.geofence;

import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPoolFactory;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerServiceFactory;
import com.draradex.locationengine.lib.concurrent.ScheduledRunnerService;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceTransitionEventDataService;

public final class LocationEngineGeofenceContext extends LocationEngineModuleContext {

  /**
   * Setters are chained because each returns the builder. Nothing is checked until build, and
   * calling a setter again replaces the earlier value.
   */
  public static final class Builder {

    GeofenceDataService geofenceDataService;
    GeofenceEventDataService geofenceEventDataService;
    GeofenceManager geofenceManager;
    GeofenceTransitionEventDataService geofenceTransitionEventDataService;
    LocationEngineGeofenceService locationEngineGeofenceService;
    RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory;
    RunnerServiceFactory<RunnerService> runnerServiceFactory;
    RunnerServiceFactory<ScheduledRunnerService> scheduledRunnerServiceFactory;

    /**
     * May be null here, but build then fails in getBaseContext.
     */
    final LocationEngineBaseContext baseContext;

    public Builder(LocationEngineBaseContext baseContext) {
      this.baseContext = baseContext;
    }

    public LocationEngineGeofenceContext build() {
      return new LocationEngineGeofenceContext(this);
    }

    /**
     * Each required-value getter throws NullPointerException carrying the field name instead of
     * returning null, and this is how build rejects an incomplete builder. For example, a builder
     * given only a base context fails at build with the message geofenceDataService.
     */
    public LocationEngineBaseContext getBaseContext() {
      if (baseContext == null) {
        throw new NullPointerException("baseContext"); //$NON-NLS-1$
      }
      return baseContext;
    }

    public GeofenceDataService getGeofenceDataService() {
      if (geofenceDataService == null) {
        throw new NullPointerException("geofenceDataService"); //$NON-NLS-1$
      }
      return geofenceDataService;
    }

    public GeofenceEventDataService getGeofenceEventDataService() {
      if (geofenceEventDataService == null) {
        throw new NullPointerException("geofenceEventDataService"); //$NON-NLS-1$
      }
      return geofenceEventDataService;
    }

    public GeofenceManager getGeofenceManager() {
      if (geofenceManager == null) {
        throw new NullPointerException("geofenceManager"); //$NON-NLS-1$
      }
      return geofenceManager;
    }

    public GeofenceTransitionEventDataService getGeofenceTransitionEventDataService() {
      if (geofenceTransitionEventDataService == null) {
        throw new NullPointerException("geofenceTransitionEventDataService"); //$NON-NLS-1$
      }
      return geofenceTransitionEventDataService;
    }

    public LocationEngineGeofenceService getLocationEngineGeofenceService() {
      if (locationEngineGeofenceService == null) {
        throw new NullPointerException("locationEngineGeofenceService"); //$NON-NLS-1$
      }
      return locationEngineGeofenceService;
    }

    /**
     * The three factory getters may return null, and the context constructor treats null as
     * nothing to register.
     */
    public RunnerServiceFactory<NetworkLocationRunnerService> getNetworkLocationRunnerServiceFactory() {
      return networkLocationRunnerServiceFactory;
    }

    public RunnerServiceFactory<RunnerService> getRunnerServiceFactory() {
      return runnerServiceFactory;
    }

    public RunnerServiceFactory<ScheduledRunnerService> getScheduledRunnerServiceFactory() {
      return scheduledRunnerServiceFactory;
    }

    public Builder setGeofenceDataService(GeofenceDataService geofenceDataService) {
      this.geofenceDataService = geofenceDataService;
      return this;
    }

    public Builder setGeofenceEventDataService(GeofenceEventDataService geofenceEventDataService) {
      this.geofenceEventDataService = geofenceEventDataService;
      return this;
    }

    public Builder setGeofenceManager(GeofenceManager geofenceManager) {
      this.geofenceManager = geofenceManager;
      return this;
    }

    public Builder setGeofenceTransitionEventDataService(GeofenceTransitionEventDataService geofenceTransitionEventDataService) {
      this.geofenceTransitionEventDataService = geofenceTransitionEventDataService;
      return this;
    }

    public Builder setLocationEngineGeofenceService(LocationEngineGeofenceService locationEngineGeofenceService) {
      this.locationEngineGeofenceService = locationEngineGeofenceService;
      return this;
    }

    public Builder setNetworkLocationRunnerServiceFactory(RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory) {
      this.networkLocationRunnerServiceFactory = networkLocationRunnerServiceFactory;
      return this;
    }

    public Builder setRunnerServiceFactory(RunnerServiceFactory<RunnerService> runnerServiceFactory) {
      this.runnerServiceFactory = runnerServiceFactory;
      return this;
    }

    public Builder setScheduledRunnerServiceFactory(RunnerServiceFactory<ScheduledRunnerService> scheduledRunnerServiceFactory) {
      this.scheduledRunnerServiceFactory = scheduledRunnerServiceFactory;
      return this;
    }
  }

  final GeofenceDataService geofenceDataService;
  final GeofenceEventDataService geofenceEventDataService;
  final GeofenceManager geofenceManager;
  final GeofenceTransitionEventDataService geofenceTransitionEventDataService;
  final LocationEngineGeofenceService locationEngineGeofenceService;

  /**
   * Order matters here. super checks the base context first, then all five required components are
   * read, so a missing one stops construction before any factory is registered or any component
   * receives this context.
   */
  private LocationEngineGeofenceContext(Builder builder) {

    super(builder.getBaseContext());

    geofenceDataService = builder.getGeofenceDataService();
    geofenceEventDataService = builder.getGeofenceEventDataService();
    geofenceManager = builder.getGeofenceManager();
    geofenceTransitionEventDataService = builder.getGeofenceTransitionEventDataService();
    locationEngineGeofenceService = builder.getLocationEngineGeofenceService();

    // Each factory present on the builder is registered with the thread pool factory taken from
    // the base context, and factories left unset are skipped.
    DurableThreadPoolFactory threadPoolFactory = builder.getBaseContext().getThreadPoolFactory();

    RunnerServiceFactory<RunnerService> runnerServiceFactory = builder.getRunnerServiceFactory();
    if (runnerServiceFactory != null) {
      threadPoolFactory.registerRunnerServiceFactory(runnerServiceFactory);
    }

    RunnerServiceFactory<ScheduledRunnerService> scheduleRunnerServiceFactory = builder.getScheduledRunnerServiceFactory();
    if (scheduleRunnerServiceFactory != null) {
      threadPoolFactory.registerScheduledRunnerServiceFactory(scheduleRunnerServiceFactory);
    }

    RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory = builder.getNetworkLocationRunnerServiceFactory();
    if (networkLocationRunnerServiceFactory != null) {
      threadPoolFactory.registerNetworkLocationRunnerServiceFactory(networkLocationRunnerServiceFactory);
    }

    // Components receive the context only after every field has been assigned, so a component that
    // reads another component through this context during the call finds it already set.
    // GeofenceManager passes the context on to its onLocationEngineContext hook.
    this.geofenceDataService.setLocationEngineContext(this);
    this.geofenceEventDataService.setLocationEngineContext(this);
    this.geofenceManager.setLocationEngineContext(this);
    this.geofenceTransitionEventDataService.setLocationEngineContext(this);
    this.locationEngineGeofenceService.setLocationEngineContext(this);
  }

  /**
   * These getters never return null, because the builder's checks would have thrown during
   * construction.
   */
  public GeofenceDataService getGeofenceDataService() {
    return geofenceDataService;
  }

  public GeofenceEventDataService getGeofenceEventDataService() {
    return geofenceEventDataService;
  }

  public GeofenceManager getGeofenceManager() {
    return geofenceManager;
  }

  public GeofenceTransitionEventDataService getGeofenceTransitionEventDataService() {
    return geofenceTransitionEventDataService;
  }

  public LocationEngineGeofenceService getLocationEngineGeofenceService() {
    return locationEngineGeofenceService;
  }
}
