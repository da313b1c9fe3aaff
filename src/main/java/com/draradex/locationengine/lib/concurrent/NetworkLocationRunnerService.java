package com.draradex.locationengine.lib.concurrent;

/**
 * Schedules only NetworkLocationRunnable commands.
 */
public abstract class NetworkLocationRunnerService implements ScheduledRunnerService {

    /**
     * schedules runnable after the given delay
     *
     * return value is a handle for the scheduled runnable
     */
    public abstract Object scheduleNetworkLocationRunnable(NetworkLocationRunnable command, long delayMilliseconds);

    @Override
    public final Object schedule(Runnable command, long delayMilliseconds) {
        // Passing any other Runnable here throws ClassCastException.
        return scheduleNetworkLocationRunnable((NetworkLocationRunnable) command, delayMilliseconds);
    }

    @Override
    public Object submit(Runnable command) {
        // Goes through schedule with zero delay, so the same cast applies.
        return schedule(command, 0L);
    }
}
