/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.data;

import android.content.Context;
import android.location.LocationManager;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.PassiveLocationDataService;

import java.util.Map;

/**
 * Android's PASSIVE_PROVIDER fixes, in the engine's format, while the service is started.
 */
public class DefaultPassiveLocationDataService extends PassiveLocationDataService<LocationEngineContext> {
    final ProviderLocationUpdates mUpdates;

    public DefaultPassiveLocationDataService(Context context) {
        mUpdates = new ProviderLocationUpdates(context, "DefaultPassiveLocationDataService", LocationManager.PASSIVE_PROVIDER, this::broadcastPassiveLocationData);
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
