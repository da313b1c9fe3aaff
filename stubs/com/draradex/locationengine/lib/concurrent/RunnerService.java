/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

/**
 * Runs commands; submit returns a handle that cancel takes.
 */
public interface RunnerService {
    void cancel(Object handle);

    void destroy();

    Object submit(Runnable command);
}
