/*
 * Configures the engine's geofence service by passing two fixed durations, 15 and 10 seconds in
 * milliseconds, to the base constructor.
 */
package com.draradex.locationengine.apklib.geofence;

import android.text.format.DateUtils;

import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceService;

/**
 * Location engine geofence service.
 */
public class DefaultLocationEngineGeofenceService extends LocationEngineGeofenceService {

  /**
   * Constructor.
   */
  public DefaultLocationEngineGeofenceService() {

    super(15 * DateUtils.SECOND_IN_MILLIS, 10 * DateUtils.SECOND_IN_MILLIS);
  }
}
