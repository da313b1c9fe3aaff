/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.LocationEngineContext;

/**
 * Makes the runner service for the thread pool with the given id.
 */
public interface RunnerServiceFactory<T extends RunnerService> {
    T createRunnerService(LocationEngineContext locationEngineContext, String id);
}
