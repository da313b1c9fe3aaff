/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.apklib.concurrent;

import android.content.Context;
import android.os.HandlerThread;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.RunnerService;
import com.draradex.locationengine.lib.concurrent.RunnerServiceFactory;

/**
 * Gives each thread pool a DefaultRunnerService on its own handler thread, named by the pool's id.
 */
public class DefaultRunnerServiceFactory implements RunnerServiceFactory<RunnerService> {
    final Context mContext;

    public DefaultRunnerServiceFactory(Context context) {
        mContext = context;
    }

    @Override
    public RunnerService createRunnerService(LocationEngineContext locationEngineContext, String id) {
        HandlerThread thread = new HandlerThread(id);
        thread.start();
        return new DefaultRunnerService(locationEngineContext, mContext, thread.getLooper(), id);
    }
}
