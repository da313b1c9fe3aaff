/*
 * Abstract one-shot timeout. startTimer clears the timed-out flag and schedules a task on a fresh
 * Timer thread, and stopTimer cancels it. When the delay passes first, the task sets the flag and
 * then calls the subclass's onTimeout on that timer thread.
 */
package com.dradalor.taskframework.utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TimeoutHelper {

    private final Object mutex = new Object();
    private final AtomicBoolean mTimedOut = new AtomicBoolean();
    private int mTimeInMillis;
    private Timer mTimer = null;

    public TimeoutHelper(int timeout) {
        this.mTimeInMillis = timeout;
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The flag is set before the callback, so hasTimedOut already returns true inside
                // onTimeout.
                mTimedOut.set(true);
                onTimeout();
            }
        };
    }

    public boolean hasTimedOut() {
        return mTimedOut.get();
    }

    protected abstract void onTimeout();

    public void startTimer() {
        synchronized (mutex) {
            mTimedOut.set(false);
            // A timeout of zero or less schedules nothing, so hasTimedOut stays false after a
            // start.
            if (mTimeInMillis > 0) {
                if (mTimer != null) {
                    // Cancelling the previous Timer on restart keeps two tasks from both firing
                    // onTimeout.
                    mTimer.cancel();
                }

                mTimer = new Timer();
                mTimer.schedule(getTimerTask(), mTimeInMillis);
            }
        }
    }

    public void stopTimer() {
        synchronized (mutex) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }
}
