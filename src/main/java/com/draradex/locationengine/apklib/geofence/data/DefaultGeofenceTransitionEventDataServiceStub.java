/*
 * No-op transition service whose start and stop do nothing, so no activity-transition updates are
 * ever requested or forwarded.
 */
package com.draradex.locationengine.apklib.geofence.data;

import com.draradex.locationengine.lib.geofence.data.GeofenceTransitionEventDataService;

import java.util.Map;

public class DefaultGeofenceTransitionEventDataServiceStub extends GeofenceTransitionEventDataService {
	@Override
	protected void onStart (Map<String,Object> results) {
		return;
	}
	@Override
	protected void onStop (Map<String,Object> results) {
		return;
	}
}
