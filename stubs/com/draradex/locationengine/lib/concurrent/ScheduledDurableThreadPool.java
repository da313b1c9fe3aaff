/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

import java.util.Iterator;
import java.util.Map;

/**
 * A DurableThreadPool whose commands run after a delay.
 */
public class ScheduledDurableThreadPool extends DurableThreadPool {

    public ScheduledDurableThreadPool(String id, ScheduledRunnerService runnerService) {
        super(id, runnerService);
    }

    public synchronized void schedule(Runnable command, long delayMilliseconds) {
        ScheduledRunnerService runnerService = (ScheduledRunnerService) getRunnerService();
        if (runnerService != null) {
            DurableThreadPoolRunnable runnable = obtain();
            if (runnable != null) {
                runnable.setCommand(command);
                runnable.setHandle(runnerService.schedule(runnable, delayMilliseconds));
            }
        }
    }

    /**
     * Cancels the pending runs of the command, then schedules it again.
     */
    public synchronized void reschedule(Runnable command, long delayMilliseconds) {
        Map<Integer, DurableThreadPoolRunnable> pending = mPending;
        RunnerService runnerService = getRunnerService();
        if (pending != null && runnerService != null) {
            synchronized (pending) {
                for (Iterator<DurableThreadPoolRunnable> it = pending.values().iterator(); it.hasNext();) {
                    DurableThreadPoolRunnable runnable = it.next();
                    if (runnable.getCommand() == command) {
                        Object handle = runnable.getHandle();
                        if (handle != null) {
                            runnerService.cancel(handle);
                        }
                        runnable.destroy();
                        it.remove();
                    }
                }
            }
        }
        schedule(command, delayMilliseconds);
    }
}
