package com.dradalor.mmw.business.asynctask;

import com.dradalor.taskframework.interfaces.Cancellable;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds cancellable tasks so they can all be cancelled at once.
 */
public class RunningTaskTracker
{
    private Set<Cancellable> mTrackedTasks = new HashSet<>();

    public void cancelAllTasks()
    {
        synchronized (this)
        {
            if (mTrackedTasks != null)
            {
                for (Cancellable taskToCancel : mTrackedTasks)
                {
                    taskToCancel.cancel();
                }

                mTrackedTasks.clear();
                // After this the set is null, so stopTracking ignores every later call.
                mTrackedTasks = null;
            }
        }
    }

    public synchronized int getNumberOfTrackedTasks()
    {
        return mTrackedTasks.size();
    }

    public void stopTracking(Cancellable taskToUntrack)
    {
        synchronized (this)
        {
            if (mTrackedTasks != null)
            {
                mTrackedTasks.remove(taskToUntrack);
            }
        }
    }

    public void track(Cancellable cancellable)
    {
        mTrackedTasks.add(cancellable);
    }

}
