/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.model.ModelLocationData;

/**
 * A ScheduledDurableThreadPool for NetworkLocationRunnable commands: its wrappers pass the network fix on.
 */
public class NetworkLocationDurableThreadPool extends ScheduledDurableThreadPool {

    public NetworkLocationDurableThreadPool(String id, NetworkLocationRunnerService runnerService) {
        super(id, runnerService);
    }

    @Override
    protected DurableThreadPoolRunnable newDurableThreadPoolRunnable() {
        return new NetworkLocationThreadPoolRunnable(this);
    }

    static class NetworkLocationThreadPoolRunnable extends DurableThreadPoolRunnable implements NetworkLocationRunnable {
        NetworkLocationThreadPoolRunnable(DurableThreadPool threadPool) {
            super(threadPool);
        }

        @Override
        public void runOnNetworkLocationData(ModelLocationData locationData) {
            DurableThreadPool threadPool = getThreadPool();
            Runnable command = getCommand();
            if (threadPool != null && command instanceof NetworkLocationRunnable && threadPool.pending(this)) {
                try {
                    ((NetworkLocationRunnable) command).runOnNetworkLocationData(locationData);
                } finally {
                    threadPool.recycle(this);
                }
            }
        }
    }
}
