/*
 * Runs submitted Runnables one at a time when an exact wakeup alarm fires, instead of on a thread
 * of its own. schedule puts each Runnable in a holder at the tail of a concurrent queue and
 * re-arms every alarm for one shared trigger time: a broadcast PendingIntent on all API levels,
 * plus on API 26+ a second PendingIntent allowed while idle and two OnAlarmListeners. Whichever
 * alarm fires first reaches dequeue, either through the internal receiver or a listener. dequeue
 * holds a wake lock, cancels every alarm and runs at most one runnable holder on the calling
 * thread. destroy nulls the shared fields, and every method checks them first, so calls after it
 * do nothing.
 */
package com.draradex.locationengine.apklib.concurrent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPoolRunnable;
import com.draradex.locationengine.lib.concurrent.ScheduledRunnerService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultScheduledRunnerService implements ScheduledRunnerService {

    static final String TAG = "DefaultScheduledRunnerService";

    Context mContext;

    AlarmManager mAlarmManager;

    WakeLockDataService mWakeLockDataService;

    /**
     * FIFO queue of pending work. cancel and dequeue iterate it while locked on the queue itself;
     * destroy sets it to null.
     */
    Queue<InternalHolder> mHolders = new ConcurrentLinkedQueue<InternalHolder>();

    /**
     * Armed with setExact on every API level. schedule also checks it before queuing, so it gates
     * all scheduling.
     */
    PendingIntent mPendingIntentExact;

    /**
     * Only created on API 26+. It is armed with setExactAndAllowWhileIdle so it can still fire
     * while the device is idle.
     */
    PendingIntent mPendingIntentExactAndAllowWhileIdle;

    /**
     * Listener holders exist only on API 26+. They are null on older levels and after destroy.
     */
    InternalAlarmListenerHolder mAlarmListenerExactHolder;

    InternalAlarmListenerHolder mAlarmListenerExactAndAllowWhileIdleHolder;

    InternalReceiver mReceiver;

    /**
     * The context must be non-null, because setupReceiver builds PendingIntents from it and
     * registers the receiver on it. setupReceiver has to run before any schedule call, since it
     * creates mPendingIntentExact.
     */
    public DefaultScheduledRunnerService(LocationEngineContext locationEngineContext, Context context, String alarmTag) {
        mContext = context;
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        mWakeLockDataService = locationEngineContext.getWakeLockDataService();

        setupReceiver(alarmTag);

        setupAlarmListeners(alarmTag);
    }

    /**
     * A zero delay arms the alarms at the current elapsed time, so they fire as soon as
     * AlarmManager delivers them.
     */
    @Override
    public Object submit(Runnable runnable) {
        return schedule(runnable, 0);
    }

    /**
     * Returns null, so callers get no token; cancel ignores its argument and acts on the whole
     * queue. Each field is read once into a local, so the null check and its later use see the
     * same value.
     */
    @Override
    public Object schedule(Runnable runnable, long delayMillis) {
        Queue<InternalHolder> holders = mHolders;
        AlarmManager alarmManager = mAlarmManager;
        PendingIntent pendingIntent = mPendingIntentExact;

        // After destroy these fields are null, and the Runnable is dropped without being queued.
        if (holders != null && alarmManager != null && pendingIntent != null) {
            InternalHolder holder = new InternalHolder();

            // prep holder
            holder.mRunnable = runnable;

            // enqueue
            holders.add(holder);

            // schedule the queue
            scheduleAlarms(delayMillis);
        }

        return null;
    }

    /**
     * All alarms share one trigger time, so each call replaces the earlier time with the newest
     * delay. For example, schedule(a, 60000) followed by schedule(b, 0) makes the alarms fire at
     * once. dequeue then runs only a, the first runnable holder, and b stays queued.
     */
    void scheduleAlarms(long delayMillis) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "scheduleAlarms");

        AlarmManager am = mAlarmManager;
        PendingIntent pi = mPendingIntentExact;
        if (am == null || pi == null) {
            return;
        }

        // remove all variations of the pending intent
        cancelAlarms();

        // elapsedRealtime counts time spent in deep sleep, and the WAKEUP type wakes the device. A
        // 5000 ms delay at elapsed time 100000 gives a trigger of 105000.
        long triggerAtMillis = delayMillis + SystemClock.elapsedRealtime();
        int type = AlarmManager.ELAPSED_REALTIME_WAKEUP;

        int version = Build.VERSION.SDK_INT;
        am.setExact(type, triggerAtMillis, pi);

        // on O+ also schedule the idle-allowed intent and both alarm listeners
        if (version >= Build.VERSION_CODES.O) {
            PendingIntent pendingIntentExactAndAllowWhileIdle = mPendingIntentExactAndAllowWhileIdle;
            if (pendingIntentExactAndAllowWhileIdle != null) {
                am.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntentExactAndAllowWhileIdle);
            }

            InternalAlarmListenerHolder alarmListenerExactHolder = mAlarmListenerExactHolder;
            if (alarmListenerExactHolder != null) {
                // The null Handler argument leaves delivery to AlarmManager. mScheduled records
                // the arming, so cancelAlarms cancels this listener only while it is pending.
                am.setExact(type, triggerAtMillis, alarmListenerExactHolder.mTag, alarmListenerExactHolder.mAlarmListener, null);

                alarmListenerExactHolder.mScheduled = 1;
            }

            InternalAlarmListenerHolder alarmListenerExactAndAllowWhileIdleHolder = mAlarmListenerExactAndAllowWhileIdleHolder;
            if (alarmListenerExactAndAllowWhileIdleHolder != null) {
                // Uses setExact with the second listener's tag, so both listeners fire at the same
                // trigger time as the intents.
                am.setExact(type, triggerAtMillis, alarmListenerExactAndAllowWhileIdleHolder.mTag, alarmListenerExactAndAllowWhileIdleHolder.mAlarmListener, null);

                alarmListenerExactAndAllowWhileIdleHolder.mScheduled = 1;
            }
        }
    }

    /**
     * Holders that are still runnable are only flagged, not removed. The next dequeue sees them as
     * non-runnable and drops them without running them. Since the alarms are cancelled here, that
     * dequeue happens only after a later schedule re-arms them.
     */
    @Override
    public void cancel(Object token) {
        Queue<InternalHolder> holders = mHolders;
        if (holders != null) {
            cancelAlarms();

            // The lock serializes this loop with dequeue's loop. add in schedule does not take the
            // lock, because ConcurrentLinkedQueue works without it.
            synchronized (holders) {
                Iterator<InternalHolder> iter = holders.iterator();
                InternalHolder holder;
                while (iter.hasNext()) {
                    holder = iter.next();

                    if (isRunnable(holder)) {
                        // keep runnable
                        holder.mCancelled = 1;
                    } else {
                        // remove non-runnable
                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * The PendingIntents are cancelled unconditionally. The listeners are cancelled only when
     * flagged as scheduled, and the flag is then cleared.
     */
    void cancelAlarms() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "cancelAlarms");

        AlarmManager am = mAlarmManager;
        if (am == null) {
            return;
        }

        PendingIntent pi0 = mPendingIntentExact;
        if (pi0 != null) {
            am.cancel(pi0);
        }

        // check api level
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            PendingIntent pi = mPendingIntentExactAndAllowWhileIdle;
            if (pi != null) {
                am.cancel(pi);
            }

            InternalAlarmListenerHolder alarmListenerExactHolder = mAlarmListenerExactHolder;
            if (alarmListenerExactHolder != null && alarmListenerExactHolder.mScheduled == 1) {
                am.cancel(alarmListenerExactHolder.mAlarmListener);

                alarmListenerExactHolder.mScheduled = 0;
            }

            InternalAlarmListenerHolder alarmListenerExactAndAllowWhileIdleHolder = mAlarmListenerExactAndAllowWhileIdleHolder;
            if (alarmListenerExactAndAllowWhileIdleHolder != null && alarmListenerExactAndAllowWhileIdleHolder.mScheduled == 1) {
                am.cancel(alarmListenerExactAndAllowWhileIdleHolder.mAlarmListener);

                alarmListenerExactAndAllowWhileIdleHolder.mScheduled = 0;
            }
        }
    }

    /**
     * Alarms are cancelled before the fields they use are nulled. A second call finds every field
     * null and skips each step.
     */
    @Override
    public void destroy() {
        // alarms
        cancelAlarms();

        mAlarmListenerExactHolder = null;

        mAlarmListenerExactAndAllowWhileIdleHolder = null;

        // receiver
        InternalReceiver receiver = mReceiver;
        if (receiver != null) {
            // context
            Context context = mContext;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }

            // service
            receiver.mRunnerService = null;

            mReceiver = null;
        }

        // intents
        mPendingIntentExact = null;

        mPendingIntentExactAndAllowWhileIdle = null;

        // holders
        Queue<InternalHolder> holders = mHolders;
        if (holders != null) {
            holders.clear();

            mHolders = null;
        }

        // common
        mAlarmManager = null;

        mContext = null;

        mWakeLockDataService = null;
    }

    /**
     * Each onAlarm reads its holder field again at fire time, so after destroy nulls the field the
     * callback does nothing. mScheduled is cleared because a fired one-shot alarm no longer needs
     * cancelling.
     */
    void setupAlarmListeners(String alarmTag) {
        // check api level
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            mAlarmListenerExactHolder = new InternalAlarmListenerHolder();
            mAlarmListenerExactHolder.mTag = alarmTag + "_EXACT_LISTENER";
            mAlarmListenerExactHolder.mAlarmListener = new AlarmManager.OnAlarmListener() {
                @Override
                public void onAlarm() {
                    InternalAlarmListenerHolder holder = mAlarmListenerExactHolder;
                    if (holder != null) {
                        holder.mScheduled = 0;

                        // The listener tag becomes the wake lock tag inside dequeue.
                        dequeue(holder.mTag);
                    }
                }
            };

            mAlarmListenerExactAndAllowWhileIdleHolder = new InternalAlarmListenerHolder();
            mAlarmListenerExactAndAllowWhileIdleHolder.mTag = alarmTag + "_EXACT_AND_ALLOW_WHILE_IDLE_LISTENER";
            mAlarmListenerExactAndAllowWhileIdleHolder.mAlarmListener = new AlarmManager.OnAlarmListener() {
                @Override
                public void onAlarm() {
                    InternalAlarmListenerHolder holder = mAlarmListenerExactAndAllowWhileIdleHolder;
                    if (holder != null) {
                        holder.mScheduled = 0;

                        dequeue(holder.mTag);
                    }
                }
            };
        }
    }

    /**
     * Builds actions by appending suffixes to alarmTag; for example, a tag "X" gives
     * "X_EXACT_ALARM". Each action's hashCode serves as its request code, so the two
     * PendingIntents stay distinct. FLAG_UPDATE_CURRENT makes a rebuilt intent replace an existing
     * one with the same action and code.
     */
    void setupReceiver(String alarmTag) {
        IntentFilter intentFilter = new IntentFilter();

        String actionExact = alarmTag + "_EXACT_ALARM";
        intentFilter.addAction(actionExact);

        Intent exactWiAi = new Intent(actionExact);

        mPendingIntentExact = PendingIntent.getBroadcast(mContext, actionExact.hashCode(), exactWiAi, GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT));

        // check api level
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.O) {
            String actionExactAndAllowWhileIdle = alarmTag + "_EXACT_AND_ALLOW_WHILE_IDLE_ALARM";
            intentFilter.addAction(actionExactAndAllowWhileIdle);

            Intent exactAndAllowWhileIdleWiAi = new Intent(actionExactAndAllowWhileIdle);

            mPendingIntentExactAndAllowWhileIdle = PendingIntent.getBroadcast(mContext, actionExactAndAllowWhileIdle.hashCode(), exactAndAllowWhileIdleWiAi, GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT));
        }

        mReceiver = new InternalReceiver(this);

        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * A holder is non-runnable if it was flagged by cancel, or if it wraps a
     * DurableThreadPoolRunnable that reports itself not runnable. Any other Runnable stays
     * runnable until it is cancelled.
     */
    boolean isRunnable(InternalHolder holder) {
        boolean runnable = (holder.mCancelled == 0);

        if (runnable) {
            Runnable internalRunnable = holder.mRunnable;
            if (internalRunnable instanceof DurableThreadPoolRunnable) {
                DurableThreadPoolRunnable durableThreadPoolRunnable = (DurableThreadPoolRunnable) internalRunnable;
                if (!durableThreadPoolRunnable.isRunnable()) {
                    runnable = false;
                }
            }
        }

        return runnable;
    }

    /**
     * alarmTag is either a broadcast action or a listener tag, and it is used as the wake lock
     * tag. An empty queue returns before the wake lock is taken.
     */
    void dequeue(String alarmTag) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "dequeue:" + alarmTag);

        Queue<InternalHolder> holders = mHolders;
        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        if (holders == null || wakeLockDataService == null) {
            return;
        } else if (holders.size() == 0) {
            LogUtils.log(TAG, ConfigurableLevel.FINE, "queue empty");

            return;
        }

        // acquire
        wakeLockDataService.requestWakeLock(alarmTag);

        // The wake lock is released in finally, even when a Runnable throws.
        try {
            // remove all variations of the pending intent
            cancelAlarms();

            InternalHolder tempHolder;

            synchronized (holders) {
                boolean runnable = false;
                int numRun = 0;

                Iterator<InternalHolder> iter = holders.iterator();

                // Example: the queue [A cancelled, B runnable, C runnable, D non-runnable] removes
                // A, runs and removes B, keeps C because numRun is already 1, and removes D. run
                // executes inside the lock, so cancel waits for it to finish. If run throws, B is
                // not removed.
                while (iter.hasNext()) {
                    tempHolder = iter.next();

                    // check runnable
                    runnable = isRunnable(tempHolder);

                    // runs only the first runnable holder and drops non-runnable ones; later runnables stay queued
                    if (!runnable || numRun == 0) {
                        if (runnable) {
                            tempHolder.mRunnable.run();

                            numRun++;
                        }

                        // remove
                        iter.remove();
                    }
                }
            }

            // Counts the runnable holders left waiting for a later alarm.
            LogUtils.log(TAG, ConfigurableLevel.FINE, "numHolders=" + holders.size());
        } finally {
            // release
            wakeLockDataService.removeWakeLock(alarmTag);
        }
    }

    /**
     * mCancelled is 0 until cancel sets it to 1.
     */
    static class InternalHolder {
        int mCancelled;

        Runnable mRunnable;
    }

    static class InternalAlarmListenerHolder {
        /**
         * Set to 1 when the listener is armed, and back to 0 when it fires or is cancelled.
         */
        int mScheduled;

        String mTag;
        AlarmManager.OnAlarmListener mAlarmListener;
    }

    /**
     * A static class with an explicit back-reference, which destroy can clear without
     * unregistering the instance first.
     */
    static class InternalReceiver extends BroadcastReceiver {
        DefaultScheduledRunnerService mRunnerService;

        InternalReceiver(DefaultScheduledRunnerService runnerService) {
            mRunnerService = runnerService;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // get the action
            String action = intent.getAction();
            LogUtils.log(TAG, ConfigurableLevel.FINE, "onReceive:" + action);

            // check the service
            DefaultScheduledRunnerService runnerService = mRunnerService;
            // Broadcasts with an empty action are ignored. Otherwise the action string becomes
            // dequeue's wake lock tag.
            if (runnerService != null && !TextUtils.isEmpty(action)) {
                runnerService.dequeue(action);
            }
        }
    }
}
