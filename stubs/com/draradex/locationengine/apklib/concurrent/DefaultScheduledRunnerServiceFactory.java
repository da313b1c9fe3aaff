/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.concurrent;

import android.content.Context;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.RunnerServiceFactory;
import com.draradex.locationengine.lib.concurrent.ScheduledRunnerService;

/**
 * Gives each scheduled thread pool a DefaultScheduledRunnerService whose alarms are tagged with the pool's id.
 */
public class DefaultScheduledRunnerServiceFactory implements RunnerServiceFactory<ScheduledRunnerService> {
    final Context mContext;

    public DefaultScheduledRunnerServiceFactory(Context context) {
        mContext = context;
    }

    @Override
    public ScheduledRunnerService createRunnerService(LocationEngineContext locationEngineContext, String id) {
        return new DefaultScheduledRunnerService(locationEngineContext, mContext, id);
    }
}
