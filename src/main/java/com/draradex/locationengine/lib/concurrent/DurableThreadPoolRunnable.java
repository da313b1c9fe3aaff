/*
 * Wraps a command so that, when executed, it first asks its owning DurableThreadPool through
 * pending whether it may run. It runs the command only if pending returns true, then hands itself
 * back through recycle once the command finishes or throws. The command and an opaque handle are
 * set after construction. destroy drops the pool, command and handle references, after which run
 * only logs.
 */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.Destroyable;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

public class DurableThreadPoolRunnable implements Destroyable, Runnable {

    static final String TAG = "DurableThreadPoolRunnable";
    Runnable mCommand;
    Object mHandle;
    DurableThreadPool mThreadPool;

    public DurableThreadPoolRunnable(DurableThreadPool threadPool) {
        mThreadPool = threadPool;
    }

    @Override
    public void destroy() {

        mThreadPool = null;
        mCommand = null;
        mHandle = null;
    }

    public Runnable getCommand() {
        return mCommand;
    }

    public Object getHandle() {
        return mHandle;
    }

    public DurableThreadPool getThreadPool() {
        return mThreadPool;
    }

    public boolean isRunnable() {
        DurableThreadPool threadPool = mThreadPool;
        Runnable command = mCommand;

        return ((threadPool != null) && (command != null));
    }

    /**
     * Final so the pending/recycle sequence cannot be bypassed. Both fields are read once into
     * locals, so a destroy during the run cannot cause a null dereference here. Any Exception from
     * pending, the command or recycle is caught and logged rather than passed to the executing
     * thread.
     */
    @Override
    public final void run() {

        DurableThreadPool threadPool = mThreadPool;
        Runnable command = mCommand;

        if ((threadPool != null) && (command != null)) {
            try {
                if (threadPool.pending(this)) {
                    try {
                        command.run();
                    } finally {
                        // Runs in finally so the runnable goes back to the pool even when the
                        // command throws.
                        threadPool.recycle(this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.severe(TAG, e);
            }
        } else {
            // Reached after destroy or before setCommand; logs which reference is missing at FINE
            // instead of failing.
            if (threadPool != null) {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "runnable=" + hashCode() + "|threadPool=" + threadPool.getId());
            } else {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "runnable=" + hashCode() + "|threadPool=null");
            }

            if (command == null) {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "runnable=" + hashCode() + "|command=null");
            }
        }
    }

    public void setCommand(Runnable command) {
        mCommand = command;
    }

    public void setHandle(Object handle) {
        mHandle = handle;
    }
}
