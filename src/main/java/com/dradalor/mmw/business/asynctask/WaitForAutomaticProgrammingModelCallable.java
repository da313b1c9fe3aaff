/*
 * Blocks the calling thread until AutomaticProgrammingManager holds an update info model. It
 * observes the manager, checks for the model, and if it is absent waits on a semaphore that starts
 * with no permits; update releases a permit once the model is non-null.
 */
package com.dradalor.mmw.business.asynctask;

import com.dradalor.mmw.business.manager.AutomaticProgrammingManager;
import com.dradalor.taskframework.interfaces.TimedCallable;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Semaphore;

public class WaitForAutomaticProgrammingModelCallable implements TimedCallable<Void>, Observer
{
    private Semaphore mModelReceivedSemaphore = new Semaphore(0);

    @Override
    public Void call() throws Exception
    {
        // Registering before the check means a model that arrives between the check and acquire
        // still releases a permit, so the wake-up is not lost.
        AutomaticProgrammingManager.getInstance().addObserver(this);

        try
        {
            if (AutomaticProgrammingManager.getInstance().getAutomaticProgrammingUpdateInfoModel() == null)
            {
                mModelReceivedSemaphore.acquire();
            }
        }
        finally
        {
            // The observer is removed in finally, even if acquire is interrupted.
            AutomaticProgrammingManager.getInstance().deleteObserver(this);
        }
        return null;
    }

    @Override
    public int getTimeout()
    {
        // A fixed timeout value handed to the task framework; setParams ignores its input.
        return 300000;
    }

    @Override
    public void setParams(List params)
    {

    }

    @Override
    public synchronized void update(Observable observable, Object data)
    {
        // Repeated notifications can add extra permits, which does no harm because call acquires
        // at most one.
        if (AutomaticProgrammingManager.getInstance().getAutomaticProgrammingUpdateInfoModel() != null)
        {
            mModelReceivedSemaphore.release();
        }
    }
}
