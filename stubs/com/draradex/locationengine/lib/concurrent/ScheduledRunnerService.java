/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

/**
 * Runs commands after a delay; schedule returns a handle that cancel takes.
 */
public interface ScheduledRunnerService extends RunnerService {
    Object schedule(Runnable command, long delayMilliseconds);
}
