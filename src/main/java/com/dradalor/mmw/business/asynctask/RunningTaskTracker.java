/*
 * Keeps a set of cancellable tasks, guarded by the instance lock, so that they can all be
 * cancelled at once. track adds a task, stopTracking removes one, and cancelAllTasks cancels each
 * tracked task and empties the tracker.
 */
package com.dradalor.mmw.business.asynctask;

import com.dradalor.taskframework.interfaces.Cancellable;

import java.util.HashSet;
import java.util.Set;

public class RunningTaskTracker
{
    private Set<Cancellable> mTrackedTasks = new HashSet<>();

    /**
     * Cancels every tracked task and then drops the set; a second call finds it null and does
     * nothing.
     */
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
                // After this the set is null until a task is tracked again, so stopTracking ignores calls until then.
                mTrackedTasks = null;
            }
        }
    }

    public synchronized int getNumberOfTrackedTasks()
    {
        return mTrackedTasks == null ? 0 : mTrackedTasks.size();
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

    /**
     * Recreates the set if cancelAllTasks has dropped it. Because it is a set, tracking the same
     * task twice keeps one entry.
     */
    public synchronized void track(Cancellable cancellable)
    {
        if (mTrackedTasks == null)
        {
            mTrackedTasks = new HashSet<>();
        }
        mTrackedTasks.add(cancellable);
    }

}
