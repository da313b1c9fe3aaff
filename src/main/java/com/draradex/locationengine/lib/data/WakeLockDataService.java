package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class WakeLockDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
    implements LocationEngineContextAware<T> {

    static final String TAG = "WakeLockDataService";

    /**
     * interfaces for classes that want to receive data service status
     *
     */
    public static interface OnWakeLockDataServiceStatusListener {

        /**
         * wake lock status
         *
         * @param onWakeLock true to request wake lock, false to remove wake lock
         */
        public void onWakeLock(boolean onWakeLock);
    }

    /**
     * broadcast wake lock to listeners
     */
    Queue<OnWakeLockDataServiceStatusListener> mWakeLockDataServiceStatusListeners;

    /**
     * prevent device from going to sleep
     */
    Map<String, int[]> mWakeLockRequestors;

    /**
     * constructor
     */
    public WakeLockDataService() {
        mWakeLockRequestors = new ConcurrentHashMap<String, int[]>();
        mWakeLockDataServiceStatusListeners = new ConcurrentLinkedQueue<OnWakeLockDataServiceStatusListener>();
    }


    /**
     * add wake lock listener
     *
     * @param listener listener
     */
    public void addWakeLockDataServiceStatusListener(OnWakeLockDataServiceStatusListener listener) {

        Queue<OnWakeLockDataServiceStatusListener> wakeLockDataServiceStatusListeners = mWakeLockDataServiceStatusListeners;

        if (wakeLockDataServiceStatusListeners != null) {
            synchronized (wakeLockDataServiceStatusListeners) {
                registerListener(wakeLockDataServiceStatusListeners, listener);
            }
        }
    }

    /**
     * get the num wake locks
     *
     * @return num wake locks
     */
    public int getNumWakeLocks() {
        Map<String, int[]> wakeLockRequestors = mWakeLockRequestors;

        if (wakeLockRequestors != null) {
            Set<String> keys = wakeLockRequestors.keySet();
            int numWakeLocks = 0;
            synchronized (wakeLockRequestors) {
                for (String key : keys) {
                    int[] numLocks = wakeLockRequestors.get(key);
                    // The total sums the counts of all requestors. For example, "A" requested
                    // twice and "B" once gives 3.
                    numWakeLocks += (numLocks != null) ? numLocks[0] : 0;
                }
            }
            return numWakeLocks;
        }
        return 0;
    }

    @Override
    protected final void onDestroy() {
        // Once these fields are null, every public method returns early or returns 0.
        if (mWakeLockRequestors != null) {
            mWakeLockRequestors.clear();
            mWakeLockRequestors = null;
        }

        if (mWakeLockDataServiceStatusListeners != null) {
            mWakeLockDataServiceStatusListeners.clear();
            mWakeLockDataServiceStatusListeners = null;
        }

        onDestroyWakeLockDataService();
    }

    /**
     * on destroy wake lock data service
     **/
    protected void onDestroyWakeLockDataService() {
        // do nothing
    }

    /**
     * on dependency injection
     *
     * @param context
     */
    protected void onLocationEngineContext(T context) {
        // do nothing
    }

    /**
     * purge wake locks
     *
     * @param requestor requestor
     *
     */
    public void purgeWakeLock(String requestor) {

        Map<String, int[]> wakeLockRequestors = mWakeLockRequestors;

        // check input
        if (wakeLockRequestors == null) {
            return;
        }

        // remove all locks
        LogUtils.log(TAG, ConfigurableLevel.FINE, "purgeWakeLock:requestor=" + requestor
                + ",numWakeLocks=" + getNumWakeLocks());
        // Clears every requestor's count at once, whatever the counts are.
        wakeLockRequestors.clear();

        // should allow the CPU to go to sleep again
        stop();
    }

    /**
     * remove wake lock
     *
     * @param requestor requestor
     */
    public void removeWakeLock(String requestor) {
        Map<String, int[]> wakeLockRequestors = mWakeLockRequestors;

        // check input
        if (wakeLockRequestors == null) {
            return;
        }

        // keep track of unique requestors
        Set<String> keys = wakeLockRequestors.keySet();

        // remove wake lock
        synchronized (wakeLockRequestors) {
            Iterator<String> ite = keys.iterator();
            while (ite.hasNext() == true) {
                String key = ite.next();
                if (key.equals(requestor) == true) {
                    int[] numLocks = wakeLockRequestors.get(key);

                    // decrement and make sure it's not negative
                    numLocks[0] = Math.max(numLocks[0] - 1, 0);

                    // remove if we have no locks
                    if (numLocks[0] == 0) {
                        ite.remove();
                        break;
                    }
                }
            }

            // This also runs when the requestor was unknown but the map was already empty, so stop
            // is called again.
            if (wakeLockRequestors.size() == 0) {
                // should allow the CPU to go to sleep again
                stop();
            }
        }
    }

    /**
     * request wake lock
     *
     * @param requestor requestor
     */
    public void requestWakeLock(String requestor) {
        Map<String, int[]> wakeLockRequestors = mWakeLockRequestors;
        boolean found = false;

        // check input
        if (wakeLockRequestors == null) {
            return;
        }

        // keep track of unique requestors
        Set<String> keys = wakeLockRequestors.keySet();

        synchronized (wakeLockRequestors) {
            for (String key : keys) {
                if (key.equals(requestor) == true) {
                    int[] numLocks = wakeLockRequestors.get(key);

                    // increment locks
                    numLocks[0]++;

                    found = true;
                    break;
                }
            }

            if (found == false) {
                wakeLockRequestors.put(requestor, new int[]{1});

                // Only the first requestor to enter an empty map starts the lock. Repeat requests
                // just raise that requestor's count, which is mutated in place without a put.
                if (wakeLockRequestors.size() == 1) {
                    // prevent CPU from going to sleep
                    start();
                }
            }
        }
    }

    @Override
    public final void setLocationEngineContext(T context) {
        onLocationEngineContext(context);
    }

    @Override
    public final void start(Map<String, Object> intentExtras) {

        Queue<OnWakeLockDataServiceStatusListener> wakeLockDataServiceStatusListeners = mWakeLockDataServiceStatusListeners;

        if (wakeLockDataServiceStatusListeners != null) {

            // onStart runs before listeners are told true. A listener that throws is logged, and
            // the rest are still notified.
            onStart(intentExtras);

            synchronized (wakeLockDataServiceStatusListeners) {
                Iterator<OnWakeLockDataServiceStatusListener> ite = wakeLockDataServiceStatusListeners
                        .iterator();
                while (ite.hasNext()) {
                    try {
                        OnWakeLockDataServiceStatusListener listener = ite.next();
                        listener.onWakeLock(true);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    @Override
    public final void stop(Map<String, Object> intentExtras) {

        Map<String, int[]> wakeLockRequestors = mWakeLockRequestors;
        Queue<OnWakeLockDataServiceStatusListener> wakeLockDataServiceStatusListeners = mWakeLockDataServiceStatusListeners;

        if ((wakeLockRequestors != null) && (wakeLockDataServiceStatusListeners != null)) {
            // remove all locks
            wakeLockRequestors.clear();

            // should allow the CPU to go to sleep again
            onStop(intentExtras);

            synchronized (wakeLockDataServiceStatusListeners) {
                Iterator<OnWakeLockDataServiceStatusListener> ite = wakeLockDataServiceStatusListeners
                        .iterator();
                while (ite.hasNext()) {
                    try {
                        OnWakeLockDataServiceStatusListener listener = ite.next();
                        listener.onWakeLock(false);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }
}
