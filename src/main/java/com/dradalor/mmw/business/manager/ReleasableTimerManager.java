/*
 * Hands out java.util.Timer objects and remembers each one so they can all be cancelled together.
 * Registered timers sit on a stack, and releaseAllTimers pops, cancels and purges them until the
 * stack is empty, after which new timers can be registered again.
 */
package com.dradalor.mmw.business.manager;

import com.dradalor.mmw.common.LoggingManager;

import java.util.Stack;
import java.util.Timer;

public class ReleasableTimerManager {
    private static final String TAG = ReleasableTimerManager.class.getSimpleName();
    private static ReleasableTimerManager singleInstance = null;
    private Stack<Timer> timerStack = null;

    private ReleasableTimerManager() {
        timerStack = new Stack<>();
    }

    /**
     * Creates the single instance on the first call.
     */
    public static ReleasableTimerManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new ReleasableTimerManager();
        }
        return singleInstance;
    }

    /**
     * Gives the caller a timer and adds it to a timer stack.
     */
    public Timer getRegisteredTimer() {
        // Creating a java.util.Timer starts its background thread, which runs until the timer is
        // cancelled.
        Timer timer = new Timer();
        timerStack.push(timer);
        LoggingManager.i(TAG, "getRegisteredTimer# registered a new timer# " + timerStack.size());
        return timer;
    }

    /**
     * Used to release all the registered timers.
     */
    public void releaseAllTimers() {
        // Timers are released newest first. After the loop the stack is empty, so a second call
        // finds nothing to release.
        while (!timerStack.empty()) {
            Timer timer = timerStack.pop();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
        LoggingManager.i(TAG, "releaseAllTimers# released all the timers");
    }
}
