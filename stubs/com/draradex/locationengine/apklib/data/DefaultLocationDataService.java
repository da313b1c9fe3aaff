/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.content.Context;
import android.location.LocationManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.LocationDataService;

import java.util.Map;

/**
 * Android's GPS_PROVIDER fixes, in the engine's format, while the service is started.
 */
public class DefaultLocationDataService extends LocationDataService<LocationEngineContext> {
    final ProviderLocationUpdates mUpdates;

    public DefaultLocationDataService(Context context) {
        mUpdates = new ProviderLocationUpdates(context, "DefaultLocationDataService", LocationManager.GPS_PROVIDER, this::broadcastLocationData);
    }

    @Override
    public boolean isLocationEnabled() {
        return mUpdates.isEnabled();
    }

    @Override
    protected void onStart(Map<String, Object> params) {
        mUpdates.start();
    }

    @Override
    protected void onStop(Map<String, Object> params) {
        mUpdates.stop();
    }
}
