/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.concurrent;

import android.content.Context;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerServiceFactory;

/**
 * Gives each network-location thread pool a DefaultNetworkLocationRunnerService with its own broadcast action.
 */
public class DefaultNetworkLocationRunnerServiceFactory implements RunnerServiceFactory<NetworkLocationRunnerService> {
    final Context mContext;

    public DefaultNetworkLocationRunnerServiceFactory(Context context) {
        mContext = context;
    }

    @Override
    public NetworkLocationRunnerService createRunnerService(LocationEngineContext locationEngineContext, String id) {
        return new DefaultNetworkLocationRunnerService(locationEngineContext, mContext,
                mContext.getPackageName() + ".draradex.NETWORK_LOCATION." + id);
    }
}
