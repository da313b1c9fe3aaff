/*
 * Manages network location updates for active, passive, status and timeout listeners, keeps the
 * device awake while updates run, and watches for a missing fix. setLocationEngineContext must run
 * first: it creates the timeout pool and runnable and fetches the wake-lock service, and
 * start(Map) does nothing until all three exist. Registering the first active listener calls
 * start(), which takes the wake lock, schedules the timeout and tells status listeners that
 * updates are on. Each broadcast cancels the timeout and feeds active listeners, then passive
 * ones. Removing the last active listener, a broadcast with none, or the timeout firing leads to
 * stop(), and onDestroy nulls every field so later calls do nothing.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class NetworkLocationDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
        implements LocationEngineContextAware<T> {

    /**
     * Receives each fix from broadcastNetworkLocationData; having at least one of these registered
     * is what keeps the service running.
     */
    public interface OnNetworkLocationDataListener {

        void onNetworkLocationData(ModelLocationData modelLocationData);
    }

    /**
     * Told true after start(Map) has begun updates and false after stop(Map) has ended them.
     */
    public interface OnNetworkLocationDataServiceStatusListener {

        void onNetworkLocationUpdate(boolean isEnabled);
    }

    /**
     * Told when the scheduled timeout runnable fires, after every active listener has already been
     * removed.
     */
    public interface OnNetworkLocationUpdateTimeoutListener {

        void onNetworkLocationUpdateTimeout();
    }

    /**
     * Receives each fix after the active listeners. Registering one neither starts nor stops the
     * service, so it hears fixes only while active listeners exist.
     */
    public interface OnPassiveNetworkLocationDataListener {

        void onPassiveNetworkLocationData(ModelLocationData modelLocationData);
    }

    static final String TAG = "NetworkLocationDataService";

    /**
     * Active listeners. stop(Map) clears this queue, so every active listener has to register
     * again after the service stops.
     */
    Queue<OnNetworkLocationDataListener> mNetworkLocationDataListeners = new ConcurrentLinkedQueue<OnNetworkLocationDataListener>();
    Queue<OnNetworkLocationDataServiceStatusListener> mNetworkLocationDataServiceStatusListeners = new ConcurrentLinkedQueue<OnNetworkLocationDataServiceStatusListener>();
    Queue<OnNetworkLocationUpdateTimeoutListener> mNetworkLocationUpdateTimeoutListeners = new ConcurrentLinkedQueue<OnNetworkLocationUpdateTimeoutListener>();
    Queue<OnPassiveNetworkLocationDataListener> mPassiveNetworkLocationDataListeners = new ConcurrentLinkedQueue<OnPassiveNetworkLocationDataListener>();
    /**
     * Created in setLocationEngineContext, resumed and given the timeout in start(Map), cancelled
     * by each broadcast, suspended in stop(Map) and destroyed in onDestroy.
     */
    ScheduledDurableThreadPool mNetworkLocationUpdateTimeoutThreadPool;
    /**
     * Timeout task built in setLocationEngineContext. It reads the fields rather than captured
     * locals, so after onDestroy it sees nulls and does nothing.
     */
    Runnable mNetworkLocationUpdateTimeoutRunnable;
    // keeps the device awake while network location updates are requested
    WakeLockDataService mWakeLockDataService;

    public void addNetworkLocationDataServiceStatusListener(OnNetworkLocationDataServiceStatusListener onNetworkLocationDataServiceStatusListener) {
        Queue<OnNetworkLocationDataServiceStatusListener> networkLocationDataServiceStatusListeners = mNetworkLocationDataServiceStatusListeners;

        if (networkLocationDataServiceStatusListeners != null) {
            synchronized (networkLocationDataServiceStatusListeners) {
                // Unlike active registration, adding a status listener never starts the service; a
                // listener added while updates are running hears only the next change.
                registerListener(networkLocationDataServiceStatusListeners, onNetworkLocationDataServiceStatusListener);
            }
        }
    }

    public void addNetworkLocationUpdateTimeoutListener(OnNetworkLocationUpdateTimeoutListener onNetworkLocationUpdateTimeoutListener) {
        Queue<OnNetworkLocationUpdateTimeoutListener> networkLocationUpdateTimeoutListeners = mNetworkLocationUpdateTimeoutListeners;

        if (networkLocationUpdateTimeoutListeners != null) {
            synchronized (networkLocationUpdateTimeoutListeners) {
                registerListener(networkLocationUpdateTimeoutListeners, onNetworkLocationUpdateTimeoutListener);
            }
        }
    }

    public void addPassiveNetworkLocationDataListener(OnPassiveNetworkLocationDataListener onPassiveNetworkLocationDataListener) {
        Queue<OnPassiveNetworkLocationDataListener> passiveNetworkLocationDataListeners = mPassiveNetworkLocationDataListeners;

        if (passiveNetworkLocationDataListeners != null) {
            synchronized (passiveNetworkLocationDataListeners) {
                registerListener(passiveNetworkLocationDataListeners, onPassiveNetworkLocationDataListener);
            }
        }
    }

    public void broadcastNetworkLocationData(ModelLocationData modelLocationData) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcasting network location data=" + modelLocationData.getLatitude()
                + "," + modelLocationData.getLongitude());

        DurableThreadPool networkLocationUpdateTimeoutThreadPool = mNetworkLocationUpdateTimeoutThreadPool;
        Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;
        Queue<OnPassiveNetworkLocationDataListener> passiveNetworkLocationDataListeners = mPassiveNetworkLocationDataListeners;

        // Nothing is delivered before setLocationEngineContext or after onDestroy, because the
        // pool is null then.
        if (networkLocationUpdateTimeoutThreadPool != null) {

            if ((networkLocationDataListeners != null) && (passiveNetworkLocationDataListeners != null)) {

                // The timeout pool is cancelled as soon as a fix arrives, before any listener
                // runs. This method schedules nothing new, so only start(Map) arms the timeout
                // again.
                networkLocationUpdateTimeoutThreadPool.cancel();

                synchronized (networkLocationDataListeners) {
                    // With no active listeners the fix is dropped: stop() is called, and the early
                    // return also skips the passive listeners.
                    if (networkLocationDataListeners.peek() != null) {
                        Iterator<OnNetworkLocationDataListener> iterator = networkLocationDataListeners.iterator();
                        while (iterator.hasNext()) {
                            OnNetworkLocationDataListener onNetworkLocationDataListener;
                            // Each listener is guarded on its own, so one that throws is logged
                            // and the rest still get the fix.
                            try {
                                onNetworkLocationDataListener = iterator.next();
                                LogUtils.log(TAG, ConfigurableLevel.FINER, "broadcasting to " + onNetworkLocationDataListener.getClass().getName());
                                onNetworkLocationDataListener.onNetworkLocationData(modelLocationData);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.severe(TAG, e);
                            }
                        }
                    } else {
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "no registered listeners; stopping service");
                        stop();
                        return;
                    }
                }

                // Passive listeners run only after all active listeners have been called, under
                // their own queue's monitor.
                synchronized (passiveNetworkLocationDataListeners) {
                    Iterator<OnPassiveNetworkLocationDataListener> iterator = passiveNetworkLocationDataListeners.iterator();
                    while (iterator.hasNext()) {
                        OnPassiveNetworkLocationDataListener onPassiveNetworkLocationDataListener;
                        try {
                            onPassiveNetworkLocationDataListener = iterator.next();
                            onPassiveNetworkLocationDataListener.onPassiveNetworkLocationData(modelLocationData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.severe(TAG, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by subclasses to report whether network location is available; nothing in this
     * class calls it.
     */
    public abstract boolean isNetworkLocationEnabled();

    @Override
    protected final void onDestroy() {
        Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;

        if (networkLocationDataListeners != null) {
            networkLocationDataListeners.clear();
            mNetworkLocationDataListeners = null;
        }

        Queue<OnNetworkLocationDataServiceStatusListener> networkLocationDataServiceStatusListeners = mNetworkLocationDataServiceStatusListeners;

        if (networkLocationDataServiceStatusListeners != null) {
            networkLocationDataServiceStatusListeners.clear();
            mNetworkLocationDataServiceStatusListeners = null;
        }

        Queue<OnNetworkLocationUpdateTimeoutListener> networkLocationUpdateTimeoutListeners = mNetworkLocationUpdateTimeoutListeners;

        if (networkLocationUpdateTimeoutListeners != null) {
            networkLocationUpdateTimeoutListeners.clear();
            mNetworkLocationUpdateTimeoutListeners = null;
        }

        Queue<OnPassiveNetworkLocationDataListener> passiveNetworkLocationDataListeners = mPassiveNetworkLocationDataListeners;

        if (passiveNetworkLocationDataListeners != null) {
            passiveNetworkLocationDataListeners.clear();
            mPassiveNetworkLocationDataListeners = null;
        }

        mNetworkLocationUpdateTimeoutRunnable = null;

        DurableThreadPool networkLocationUpdateTimeoutThreadPool = mNetworkLocationUpdateTimeoutThreadPool;

        if (networkLocationUpdateTimeoutThreadPool != null) {
            networkLocationUpdateTimeoutThreadPool.destroy();
            mNetworkLocationUpdateTimeoutThreadPool = null;
        }

        // With this reference null, both start(Map) and stop(Map) skip all their work.
        mWakeLockDataService = null;

        onDestroyNetworkLocationDataService();
    }


    protected void onDestroyNetworkLocationDataService() {
    }

    protected void onLocationEngineContext(T locationEngineContext) {
    }

    public void removeNetworkLocationDataServiceStatusListener(OnNetworkLocationDataServiceStatusListener onNetworkLocationDataServiceStatusListener) {
        Queue<OnNetworkLocationDataServiceStatusListener> networkLocationDataServiceStatusListeners = mNetworkLocationDataServiceStatusListeners;

        if (networkLocationDataServiceStatusListeners != null) {
            synchronized (networkLocationDataServiceStatusListeners) {
                unregisterListener(networkLocationDataServiceStatusListeners, onNetworkLocationDataServiceStatusListener);
            }
        }
    }

    public void removeNetworkLocationDataUpdates(OnNetworkLocationDataListener onNetworkLocationDataListener) {
        Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;

        if (networkLocationDataListeners != null) {
            synchronized (networkLocationDataListeners) {
                // stop() runs only when unregisterListener returns true and the queue becomes
                // empty, so removing an unknown listener, or one of several, leaves updates
                // running.
                if (unregisterListener(networkLocationDataListeners, onNetworkLocationDataListener)) {
                    if (networkLocationDataListeners.peek() == null) {
                        stop();
                    }
                }
            }
        }
    }

    public void removeNetworkLocationUpdateTimeoutListener(OnNetworkLocationUpdateTimeoutListener onNetworkLocationUpdateTimeoutListener) {
        Queue<OnNetworkLocationUpdateTimeoutListener> networkLocationUpdateTimeoutListeners = mNetworkLocationUpdateTimeoutListeners;

        if (networkLocationUpdateTimeoutListeners != null) {
            synchronized (networkLocationUpdateTimeoutListeners) {
                unregisterListener(networkLocationUpdateTimeoutListeners, onNetworkLocationUpdateTimeoutListener);
            }
        }
    }

    public void removePassiveNetworkLocationDataListener(OnPassiveNetworkLocationDataListener onPassiveNetworkLocationDataListener) {
        Queue<OnPassiveNetworkLocationDataListener> passiveNetworkLocationDataListeners = mPassiveNetworkLocationDataListeners;

        if (passiveNetworkLocationDataListeners != null) {
            synchronized (passiveNetworkLocationDataListeners) {
                unregisterListener(passiveNetworkLocationDataListeners, onPassiveNetworkLocationDataListener);
            }
        }
    }

    public void requestNetworkLocationDataUpdates(OnNetworkLocationDataListener onNetworkLocationDataListener) {
        Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;

        if (networkLocationDataListeners != null) {
            synchronized (networkLocationDataListeners) {
                if (registerListener(networkLocationDataListeners, onNetworkLocationDataListener)) {
                    // start() is called only when the new listener is at the head of the queue,
                    // which for tail-appended registration means it is the first one, so later
                    // registrations do not restart updates.
                    if (networkLocationDataListeners.peek() == onNetworkLocationDataListener) {
                        start();
                    }
                }
            }
        }
    }

    @Override
    public final void setLocationEngineContext(T locationEngineContext) {
        // The pool that runs only the no-fix timeout, obtained from the context's thread-pool
        // factory.
        mNetworkLocationUpdateTimeoutThreadPool = locationEngineContext.getThreadPoolFactory()
                .createScheduledDurableThreadPool("networkLocationUpdateTimeoutThreadPool");

        // Fires when no broadcast has cancelled the pool since start(Map) scheduled it. It drops
        // every active listener and then notifies the timeout listeners.
        mNetworkLocationUpdateTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "failed to obtain network fix");

                Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;
                Queue<OnNetworkLocationUpdateTimeoutListener> networkLocationUpdateTimeoutListeners = mNetworkLocationUpdateTimeoutListeners;

                // Either queue being null means onDestroy has run, so a late timeout does nothing.
                if ((networkLocationDataListeners != null) && (networkLocationUpdateTimeoutListeners != null)) {

                    // Each active listener is removed through removeNetworkLocationDataUpdates,
                    // which takes this same monitor again (allowed, because monitors are
                    // reentrant) and calls stop() when the last one goes. The queue's weakly
                    // consistent iterator tolerates these removals mid-loop. For example, with
                    // listeners A and B, removing A leaves B so nothing stops, and removing B
                    // empties the queue so stop() runs.
                    synchronized (networkLocationDataListeners) {
                        for (OnNetworkLocationDataListener onNetworkLocationDataListener : networkLocationDataListeners) {
                            removeNetworkLocationDataUpdates(onNetworkLocationDataListener);
                        }
                    }

                    // Timeout listeners are notified only after the active queue is empty, so a
                    // timeout listener can restart updates by registering an active listener
                    // again.
                    synchronized (networkLocationUpdateTimeoutListeners) {
                        Iterator<OnNetworkLocationUpdateTimeoutListener> iterator = networkLocationUpdateTimeoutListeners.iterator();
                        while (iterator.hasNext()) {
                            OnNetworkLocationUpdateTimeoutListener onNetworkLocationUpdateTimeoutListener;
                            try {
                                onNetworkLocationUpdateTimeoutListener = iterator.next();
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcasting network location update timeout=" + onNetworkLocationUpdateTimeoutListener.getClass().getName());
                                onNetworkLocationUpdateTimeoutListener.onNetworkLocationUpdateTimeout();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.severe(TAG, e);
                            }
                        }
                    }
                }
            }
        };

        mWakeLockDataService = locationEngineContext.getWakeLockDataService();

        onLocationEngineContext(locationEngineContext);
    }

    @Override
    public final void start(Map<String, Object> parameters) {
        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        ScheduledDurableThreadPool durableThreadPool = mNetworkLocationUpdateTimeoutThreadPool;
        Runnable runnable = mNetworkLocationUpdateTimeoutRunnable;
        Queue<OnNetworkLocationDataServiceStatusListener> networkLocationDataServiceStatusListeners = mNetworkLocationDataServiceStatusListeners;

        if (wakeLockDataService != null) {

            if (durableThreadPool != null) {

                if (runnable != null) {

                    if (networkLocationDataServiceStatusListeners != null) {

                        // The wake lock is taken before onStart so the device stays awake while
                        // the request is issued; stop(Map) releases it under the same TAG.
                        wakeLockDataService.requestWakeLock(TAG);

                        onStart(parameters);

                        // The pool is resumed because stop(Map) suspends it, then the timeout is
                        // scheduled with a delay of 60000. If no broadcast cancels it first, the
                        // runnable removes every active listener.
                        durableThreadPool.resume();
                        durableThreadPool.schedule(runnable, 60000L);

                        synchronized (networkLocationDataServiceStatusListeners) {
                            Iterator<OnNetworkLocationDataServiceStatusListener> iterator = networkLocationDataServiceStatusListeners.iterator();
                            while (iterator.hasNext()) {
                                OnNetworkLocationDataServiceStatusListener onNetworkLocationDataServiceStatusListener;
                                try {
                                    onNetworkLocationDataServiceStatusListener = iterator.next();
                                    onNetworkLocationDataServiceStatusListener.onNetworkLocationUpdate(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.severe(TAG, e);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void stop(Map<String, Object> parameters) {
        DurableThreadPool networkLocationUpdateTimeoutThreadPool = mNetworkLocationUpdateTimeoutThreadPool;
        Queue<OnNetworkLocationDataListener> networkLocationDataListeners = mNetworkLocationDataListeners;
        Queue<OnNetworkLocationDataServiceStatusListener> networkLocationDataServiceStatusListeners = mNetworkLocationDataServiceStatusListeners;
        WakeLockDataService wakeLockDataService = mWakeLockDataService;

        if (networkLocationUpdateTimeoutThreadPool != null) {

            if (networkLocationDataListeners != null) {

                if (networkLocationDataServiceStatusListeners != null) {

                    if (wakeLockDataService != null) {

                        onStop(parameters);

                        networkLocationUpdateTimeoutThreadPool.suspend();
                        // Clearing the queue means a stop from any path forgets every active
                        // listener. The next registration then finds an empty queue and lands at
                        // its head, which starts updates again.
                        networkLocationDataListeners.clear();

                        synchronized (networkLocationDataServiceStatusListeners) {
                            Iterator<OnNetworkLocationDataServiceStatusListener> iterator = networkLocationDataServiceStatusListeners.iterator();
                            while (iterator.hasNext()) {
                                OnNetworkLocationDataServiceStatusListener onNetworkLocationDataServiceStatusListener;
                                try {
                                    onNetworkLocationDataServiceStatusListener = iterator.next();
                                    onNetworkLocationDataServiceStatusListener.onNetworkLocationUpdate(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.severe(TAG, e);
                                }
                            }
                        }

                        // Released after the status listeners run, so the device stays awake
                        // through their callbacks.
                        wakeLockDataService.removeWakeLock(TAG);
                    }
                }
            }
        }
    }
}
