package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.model.ModelSensorData;
import com.draradex.locationengine.lib.model.ModelSensorDataArray;
import com.draradex.locationengine.lib.util.SensorUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class SignificantMotionDataService<T extends LocationEngineContext> extends
        LocationEngineServiceComponent implements LocationEngineContextAware<T> {

    static final String TAG = "SignificantMotionDataService";

    /**
     * keep track if device has accelerometer
     */
    int mAccelFlag = -1;

    /**
     * keep track if device supports significant motion wakeup sensor
     */
    int mSignificantMotionWakeUpFlag = -1;

    // DEPENDENCIES
    WakeLockDataService mWakeLockDataService;

    /**
     * handles accel data internally
     */
    InternalAccelDataListener mAccelDataListener = new InternalAccelDataListener(this);

    /**
     * samples accel
     */
    ModelSensorDataArray mAccelArray;

    /**
     * broadcasts significant motion events
     */
    Queue<OnSignificantMotionListener> mSignificantMotionListeners = new ConcurrentLinkedQueue<OnSignificantMotionListener>();

    /**
     * broadcasts significant motion timeouts
     */
    Queue<OnSignificantMotionTimeoutListener> mSignificantMotionTimeoutListeners = new ConcurrentLinkedQueue<OnSignificantMotionTimeoutListener>();

    /**
     * broadcasts significant motion wake up events
     */
    Queue<OnSignificantMotionWakeUpListener> mSignificantMotionWakeUpListeners = new ConcurrentLinkedQueue<OnSignificantMotionWakeUpListener>();

    /**
     * schedules significant motion timeout
     */
    ScheduledDurableThreadPool mSignificantMotionTimeoutThreadPool;

    /**
     * fires significant motion timeout
     */
    Runnable mSignificantMotionTimeoutRunnable;

    /**
     * add significant motion timeout listener
     * 
     * @param listener listener
     */
    public void addSignificantMotionTimeoutListener(OnSignificantMotionTimeoutListener listener) {

        Queue<OnSignificantMotionTimeoutListener> timeoutListeners = mSignificantMotionTimeoutListeners;

        // After onDestroy the queue is null, and new listeners are ignored.
        if (timeoutListeners == null) {
            return;
        }

        synchronized (timeoutListeners) {
            registerListener(timeoutListeners, listener);
        }
    }

    /**
     * broadcast significant motion
     * 
     * @param modelSensorDataArray array with acceleration data
     * 
     * @param significantMotion true if device detected motion, false if no motion detected
     */
    public void broadcastSignificantMotion(ModelSensorDataArray modelSensorDataArray,
            boolean significantMotion) {

        ScheduledDurableThreadPool significantMotionTimeoutThreadPool = mSignificantMotionTimeoutThreadPool;
        Queue<OnSignificantMotionListener> significantMotionListeners = mSignificantMotionListeners;

        if (significantMotionTimeoutThreadPool == null) {
            return;
        }
        if (significantMotionListeners == null) {
            return;
        }

        // cancel thread
        significantMotionTimeoutThreadPool.cancel();

        // broadcast significant motion event
        synchronized (significantMotionListeners) {
            Iterator<OnSignificantMotionListener> ite = significantMotionListeners.iterator();
            while (ite.hasNext()) {
                // A failing listener is logged, and the remaining listeners are still called.
                try {
                    OnSignificantMotionListener listener = ite.next();
                    listener.onSignificantMotion(modelSensorDataArray, significantMotion);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.severe(TAG, e);
                }
            }
        }
    }

    /**
     * broadcast significant motion wake up
     */
    public void broadcastSignificantMotionWakeUp() {

        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcasting significantMotionWakeUp");

        Queue<OnSignificantMotionWakeUpListener> significantMotionWakeUpListeners = mSignificantMotionWakeUpListeners;

        if (significantMotionWakeUpListeners == null) {
            return;
        }

        // broadcast significantMotionWakeUp
        synchronized (significantMotionWakeUpListeners) {
            Iterator<OnSignificantMotionWakeUpListener> ite = significantMotionWakeUpListeners
                    .iterator();
            while (ite.hasNext()) {
                try {
                    OnSignificantMotionWakeUpListener listener = ite.next();
                    listener.onSignificantMotionWakeUp();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.severe(TAG, e);
                }
            }
        }
    }

    /**
     * check if device supports accel sensor
     * 
     * @return true if has accel, false otherwise
     */
    protected abstract boolean checkAccel();

    /**
     * check if device supports significant motion wake up sensor
     * 
     * @return true if has significant motion wake up sensor, false otherwise
     */
    protected abstract boolean checkSignificantMotionWakeUp();

    /**
     * check if device has accelerometer
     *
     * @return true if device has accelerometer
     */
    public boolean hasAccel() {
        // -1 means not yet checked, 1 means present and 0 means absent, so checkAccel runs only
        // until a result is cached.
        if (mAccelFlag == -1) {
            mAccelFlag = checkAccel() ? 1 : 0;
        }

        return mAccelFlag == 1;
    }

    /**
     * check if device has significant motion wakeup sensor
     * 
     * @return true if has significant motion wake up sensor
     */
    public boolean hasSignificantMotionWakeUp() {

        // Uses the same -1/1/0 caching as mAccelFlag.
        if (mSignificantMotionWakeUpFlag == -1) {
            mSignificantMotionWakeUpFlag = checkSignificantMotionWakeUp() ? 1 : 0;
        }

        return mSignificantMotionWakeUpFlag == 1;
    }

    @Override
    protected final void onDestroy() {

        if (mAccelDataListener != null) {
            // Detaching the listener first makes late sensor callbacks see a null service and do
            // nothing.
            mAccelDataListener.mService = null;
            mAccelDataListener = null;
        }

        mAccelArray = null;

        if (mSignificantMotionListeners != null) {
            mSignificantMotionListeners.clear();
            mSignificantMotionListeners = null;
        }

        if (mSignificantMotionTimeoutListeners != null) {
            mSignificantMotionTimeoutListeners.clear();
            mSignificantMotionTimeoutListeners = null;
        }

        if (mSignificantMotionWakeUpListeners != null) {
            mSignificantMotionWakeUpListeners.clear();
            mSignificantMotionWakeUpListeners = null;
        }

        mSignificantMotionTimeoutRunnable = null;

        // The pool is destroyed, not just suspended, so it cannot be reused after this point.
        if (mSignificantMotionTimeoutThreadPool != null) {
            mSignificantMotionTimeoutThreadPool.destroy();
            mSignificantMotionTimeoutThreadPool = null;
        }

        mWakeLockDataService = null;

        // The subclass hook runs after every field is cleared. Later public calls find null fields
        // and return early.
        onDestroySignificantMotionDataService();
    }

    /**
     * on destroy of significant motion data service
     */
    protected void onDestroySignificantMotionDataService() {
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
     * on start the service
     * 
     * @param intentExtras other parameters sent by the caller
     */
    @Override
    protected final void onStart(Map<String, Object> intentExtras) {

        WakeLockDataService wakeLockDataService = mWakeLockDataService;
        InternalAccelDataListener accelDataListener = mAccelDataListener;
        ScheduledDurableThreadPool significantMotionTimeoutThreadPool = mSignificantMotionTimeoutThreadPool;
        Runnable significantMotionTimeoutRunnable = mSignificantMotionTimeoutRunnable;

        // check input
        if (wakeLockDataService == null) {
            return;
        }
        if (accelDataListener == null) {
            return;
        }
        if (significantMotionTimeoutThreadPool == null) {
            return;
        }
        if (significantMotionTimeoutRunnable == null) {
            return;
        }

        // get type
        String type = (String) intentExtras.get("type");

        if ("significantMotion".equals(type) == true) {
            LogUtils.log(TAG, ConfigurableLevel.FINE, "starting significant motion");

            // prevent device from going to sleep
            wakeLockDataService.requestWakeLock(TAG);

            // listen to accel data
            if (hasAccel() == true) {
                SensorEventHandler handler = new SensorEventHandler(accelDataListener);

                if (registerAccel(handler) == true) {
                    // reset accel array
                    mAccelArray = null;

                }

            }

            // monitor end of motion (timeout after 20 seconds)
            significantMotionTimeoutThreadPool.resume();
            significantMotionTimeoutThreadPool.schedule(significantMotionTimeoutRunnable, 20000L);
        }
        else if ("significantMotionWakeUp".equals(type) == true) {
            // Support is checked once and cached. Unsupported devices only log the request.
            if (hasSignificantMotionWakeUp() == true) {
                onStartSignificantMotionWakeUp(intentExtras);
            }
            else {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "significant motion wakeUp not supported");
            }
        }
    }

    /**
     * on start a significant motion wake up
     * 
     * @param intentExtras
     */
    protected abstract void onStartSignificantMotionWakeUp(Map<String, Object> intentExtras);

    /**
     * on stopping the service
     * 
     * @param intentExtras other parameters sent by the caller
     */
    @Override
    protected final void onStop(Map<String, Object> intentExtras) {

        ScheduledDurableThreadPool significantMotionTimeoutThreadPool = mSignificantMotionTimeoutThreadPool;
        Queue<OnSignificantMotionListener> significantMotionListeners = mSignificantMotionListeners;
        WakeLockDataService wakeLockDataService = mWakeLockDataService;

        // check input
        if (significantMotionTimeoutThreadPool == null) {
            return;
        }
        if (significantMotionListeners == null) {
            return;
        }
        if (wakeLockDataService == null) {
            return;
        }

        // get type
        String type = (String) intentExtras.get("type");

        if ("significantMotion".equals(type) == true) {
            LogUtils.log(TAG, ConfigurableLevel.FINE, "stopping significant motion");

            // stop listening to accel data
            unregisterAccel();

            // stop monitoring end of motion
            significantMotionTimeoutThreadPool.suspend();

            // clear listeners
            significantMotionListeners.clear();

            // allow device to sleep again
            wakeLockDataService.removeWakeLock(TAG);
        }
        else if ("significantMotionWakeUp".equals(type) == true) {
            onStopSignificantMotionWakeUp(intentExtras);
        }
    }

    /**
     * on stop a significant motion wake up
     * 
     * @param intentExtras
     */
    protected abstract void onStopSignificantMotionWakeUp(Map<String, Object> intentExtras);

    /**
     * register for accel data
     * 
     * @param sensorEventHandler
     *
     * @return true if successfully registered
     */
    protected abstract boolean registerAccel(SensorEventHandler sensorEventHandler);

    /**
     * remove significant motion listener
     * 
     * @param listener listener
     */
    public void removeSignificantMotion(OnSignificantMotionListener listener) {

        Queue<OnSignificantMotionListener> significantMotionListeners = mSignificantMotionListeners;

        if (significantMotionListeners == null) {
            return;
        }

        synchronized (significantMotionListeners) {
            if (unregisterListener(significantMotionListeners, listener) == true) {
                // if there are no more listeners, no need to process accel data
                if (significantMotionListeners.peek() == null) {
                    Map<String, Object> intentExtras = new HashMap<String, Object>(1);
                    intentExtras.put("type", "significantMotion");
                    stop(intentExtras);
                }
            }
        }
    }

    /**
     * remove significant motion timeout listener
     * 
     * @param listener listener
     */
    public void removeSignificantMotionTimeoutListener(OnSignificantMotionTimeoutListener listener) {

        Queue<OnSignificantMotionTimeoutListener> timeoutListeners = mSignificantMotionTimeoutListeners;

        if (timeoutListeners == null) {
            return;
        }

        synchronized (timeoutListeners) {
            unregisterListener(timeoutListeners, listener);
        }
    }

    /**
     * remove significant motion wakeup listener
     * 
     * @param listener
     */
    public void removeSignificantMotionWakeUp(OnSignificantMotionWakeUpListener listener) {

        Queue<OnSignificantMotionWakeUpListener> significantMotionWakeUpListeners = mSignificantMotionWakeUpListeners;

        if (significantMotionWakeUpListeners == null) {
            return;
        }

        synchronized (significantMotionWakeUpListeners) {
            if (unregisterListener(significantMotionWakeUpListeners, listener) == true) {
                if (significantMotionWakeUpListeners.peek() == null) {
                    Map<String, Object> intentExtras = new HashMap<String, Object>(1);
                    intentExtras.put("type", "significantMotionWakeUp");
                    stop(intentExtras);
                }
            }
        }
    }

    /**
     * request a significant motion callback
     * 
     * @param listener listener
     */
    public void requestSignificantMotion(OnSignificantMotionListener listener) {

        Queue<OnSignificantMotionListener> significantMotionListeners = mSignificantMotionListeners;

        if (significantMotionListeners == null) {
            return;
        }

        synchronized (significantMotionListeners) {
            // if the listener was properly registered
            if (registerListener(significantMotionListeners, listener) == true) {
                // if the listener was the first one
                if (significantMotionListeners.peek() == listener) {
                    // start only if someone is listening
                    Map<String, Object> intentExtras = new HashMap<String, Object>(1);
                    intentExtras.put("type", "significantMotion");
                    start(intentExtras);
                }
            }
        }
    }

    /**
     * request a significant wake up callback
     * 
     * @param listener listener
     */
    public void requestSignificantMotionWakeUp(OnSignificantMotionWakeUpListener listener) {

        Queue<OnSignificantMotionWakeUpListener> significantMotionWakeUpListeners = mSignificantMotionWakeUpListeners;

        if (significantMotionWakeUpListeners == null) {
            return;
        }

        synchronized (significantMotionWakeUpListeners) {
            if (registerListener(significantMotionWakeUpListeners, listener) == true) {
                if (significantMotionWakeUpListeners.peek() == listener) {
                    Map<String, Object> intentExtras = new HashMap<String, Object>(1);
                    intentExtras.put("type", "significantMotionWakeUp");
                    start(intentExtras);
                }
            }
        }
    }

    @Override
    public final void setLocationEngineContext(T context) {

        mSignificantMotionTimeoutThreadPool = context.getThreadPoolFactory()
                .createScheduledDurableThreadPool("significantMotionTimeoutThreadPool");

        // Fires 20 seconds after a start unless a broadcast cancels it first. It drops every
        // motion listener and then tells the timeout listeners. Timeout listeners stay registered.
        mSignificantMotionTimeoutRunnable = new Runnable() {

            @Override
            public void run() {
                LogUtils.log(TAG, ConfigurableLevel.INFO, "significant motion timeout");

                Queue<OnSignificantMotionListener> significantMotionListeners = mSignificantMotionListeners;
                Queue<OnSignificantMotionTimeoutListener> significantMotionTimeoutListeners = mSignificantMotionTimeoutListeners;

                // check input
                if (significantMotionListeners == null) {
                    return;
                }
                if (significantMotionTimeoutListeners == null) {
                    return;
                }

                // stop collecting significant motion callbacks
                synchronized (significantMotionListeners) {
                    Iterator<OnSignificantMotionListener> ite = significantMotionListeners
                            .iterator();
                    while (ite.hasNext() == true) {
                        OnSignificantMotionListener listener = ite.next();
                        // Removing while iterating is allowed because the queue's iterator is
                        // weakly consistent. The lock is reentrant, so removeSignificantMotion can
                        // take it again. Removing the last listener stops "significantMotion",
                        // which turns off accel and releases the wake lock.
                        removeSignificantMotion(listener);
                    }
                }

                // broadcast significant motion timeout
                synchronized (significantMotionTimeoutListeners) {
                    Iterator<OnSignificantMotionTimeoutListener> ite = significantMotionTimeoutListeners
                            .iterator();
                    while (ite.hasNext() == true) {
                        try {
                            final OnSignificantMotionTimeoutListener listener = ite.next();
                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                    "broadcasting significant motion timeout="
                                            + listener.getClass().getName());
                            listener.onSignificantMotionTimeout();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.severe(TAG, e);
                        }
                    }
                }
            }
        };

        mWakeLockDataService = context.getWakeLockDataService();

        // The subclass hook runs last, so it sees the pool, the runnable and the wake lock service
        // already set.
        onLocationEngineContext(context);
    }


    /**
     * unregister for accel data
     */
    protected abstract void unregisterAccel();

    /**
     * interface for classes that want to receive significant motion events
     * 
     */
    public static interface OnSignificantMotionListener {

        /**
         * callback for significant motion
         * 
         * @param dataArray accel data
         * 
         * @param significantMotion if device detected motion
         */
        public void onSignificantMotion(ModelSensorDataArray dataArray, boolean significantMotion);
    }

    /**
     * interface for classes that want to receive significant motion wake up events
     * 
     */
    public static interface OnSignificantMotionWakeUpListener {

        /**
         * callback for significant motion wake up
         * 
         */
        public void onSignificantMotionWakeUp();
    }

    /**
     * interface for classes that want to receive timeouts from significant motion (meaning there is
     * no accel data)
     * 
     */
    public static interface OnSignificantMotionTimeoutListener {

        /**
         * callback for significant motion timeout
         * 
         */
        public void onSignificantMotionTimeout();
    }

    /**
     * handle accel data internally
     *
     */
    static class InternalAccelDataListener implements SensorEventHandler.OnSensorDataListener {

        /**
         * The field is nulled on destroy, which cuts this listener off from the service. The class
         * is static, so it holds no hidden outer reference.
         */
        SignificantMotionDataService mService;

        /**
         * constructor
         *
         * @param service accel data service that this connects to
         */
        InternalAccelDataListener(SignificantMotionDataService service) {
            mService = service;
        }

        /**
         * callback for accel data
         * 
         * @param sensorData accel data
         */
        @Override
        public void onSensorData(ModelSensorData sensorData) {
            final SignificantMotionDataService lService = mService;

            if (lService != null) {
                // update array
                ModelSensorDataArray accelArray = lService.mAccelArray;
                if (accelArray == null) {
                    accelArray = new ModelSensorDataArray(20);
                    lService.mAccelArray = accelArray;
                }
                accelArray.add(sensorData);

                // once we have enough samples, check for the significant motion
                if (accelArray.size() == 15) {

                    // compute range of array
                    double[] range = SensorUtils.computeRange(accelArray);

                    LogUtils.log(TAG, ConfigurableLevel.INFO,
                            "acceleration range is (" + range[0] + ", " + range[1] + ", " + range[2]
                                    + ") m/s^2");

                    // set flag if any axis range exceeds the threshold
                    boolean significantMotion = false;
                    // Motion counts if any single axis spans more than 0.7 m/s^2 within the batch.
                    // For example, ranges of (0.2, 0.9, 0.1) give true, and (0.5, 0.6, 0.7) give
                    // false because the test is strictly greater.
                    if ((range[0] > 0.7)
                            || (range[1] > 0.7)
                            || (range[2] > 0.7)) {
                        significantMotion = true;
                    }

                    LogUtils.log(TAG, ConfigurableLevel.INFO, "significantMotion = "
                            + significantMotion);

                    // broadcast data
                    lService.broadcastSignificantMotion(accelArray, significantMotion);

                    // release array
                    lService.mAccelArray = null;
                }
            }
        }
    }
}
