/*
 * Fans accelerometer samples out to active and passive listeners and reports on/off transitions to
 * status listeners. Active listeners drive the lifecycle: a request that leaves the new listener
 * at the head of the queue calls start, which registers a SensorEventHandler through the
 * subclass's registerAccel. Removing the last active listener calls stop, which unregisters the
 * sensor and clears all active listeners. Passive listeners receive samples only while active ones
 * keep the sensor running. Subclasses supply the platform sensor calls (checkAccel, registerAccel,
 * unregisterAccel), while start, stop, onStart, onStop and onDestroy are final.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.model.ModelSensorData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AccelDataService <T extends LocationEngineContext> extends LocationEngineServiceComponent implements LocationEngineContextAware<T> {

    static final String TAG = "AccelDataService";
    /**
     * Single bridge from sensor callbacks to this service; it is a static nested class whose
     * back-reference onDestroy nulls, so later callbacks do nothing.
     */
    InternalAccelDataListener mAccelDataListener;
    Queue<OnAccelDataListener> mAccelDataListeners;
    Queue<OnAccelDataServiceStatusListener> mAccelDataServiceStatusListeners;
    /**
     * Cached result of checkAccel: -1 not yet checked, 1 present, 0 absent.
     */
    int mAccelFlag = -1;
    Queue<OnPassiveAccelDataListener> mPassiveAccelDataListeners;

    public AccelDataService() {
        mAccelDataListener = new InternalAccelDataListener(this);
        mAccelDataListeners = new ConcurrentLinkedQueue();
        mAccelDataServiceStatusListeners = new ConcurrentLinkedQueue();
        mPassiveAccelDataListeners = new ConcurrentLinkedQueue();
    }

    public void addAccelDataServiceStatusListener(OnAccelDataServiceStatusListener accelDataServiceStatusListener) {
        final Queue queue = mAccelDataServiceStatusListeners;

        if (queue != null) {
            synchronized (queue) {
                registerListener(queue, accelDataServiceStatusListener);
            }
        }
    }

    public void addPassiveAccelDataListener(OnPassiveAccelDataListener passiveAccelDataListener) {
        final Queue queue = mPassiveAccelDataListeners;

        if (queue != null) {
            synchronized (queue) {
                registerListener(queue, passiveAccelDataListener);
            }
        }
    }

    /**
     * checks for acceleration capability
     */
    protected abstract boolean checkAccel();

    /**
     * checkAccel runs only on the first call. For example, if it returns false, mAccelFlag becomes
     * 0 and every later call returns false without checking again.
     */
    public boolean hasAccel() {

        if (mAccelFlag == -1) {
            mAccelFlag = (checkAccel()) ? 1 : 0;
        }

        return (mAccelFlag == 1);
    }

    /**
     * Detaches the internal listener first so that sensor data arriving during teardown is
     * dropped, then empties and nulls each queue. The public methods that use a queue check it for
     * null first, so calls made after destroy do nothing.
     */
    @Override
    protected final void onDestroy() {

        final InternalAccelDataListener accelDataListener = mAccelDataListener;

        if (accelDataListener != null) {
            accelDataListener.mService = null;
            mAccelDataListener = null;
        }

        final Queue queue1 = mAccelDataListeners;

        if (queue1 != null) {
            queue1.clear();
            mAccelDataListeners = null;
        }

        final Queue queue2 = mAccelDataServiceStatusListeners;

        if (queue2 != null) {
            queue2.clear();
            mAccelDataServiceStatusListeners = null;
        }

        final Queue queue3 = mPassiveAccelDataListeners;

        if (queue3 != null) {
            queue3.clear();
            mPassiveAccelDataListeners = null;
        }

        onDestroyAccelDataService();
    }

    protected void onDestroyAccelDataService() {
    }

    protected void onLocationEngineContext(T locationEngineContext) {
    }

    /**
     * Registers the sensor only while the internal listener still exists and hasAccel is true; a
     * false return from registerAccel only suppresses the log line.
     */
    @Override
    protected final void onStart(Map<String, Object> args) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "starting");
        final InternalAccelDataListener accelDataListener = mAccelDataListener;

        if ((accelDataListener != null) && hasAccel()) {
            if (registerAccel(new SensorEventHandler(accelDataListener))) {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "accel data requested");
            }
        }
    }

    /**
     * Calls unregisterAccel even when onStart registered nothing, for example when hasAccel is
     * false.
     */
    @Override
    protected final void onStop(Map<String, Object> args) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopping");
        unregisterAccel();
    }

    protected abstract boolean registerAccel(final SensorEventHandler eventHandler);

    public void removeAccelDataServiceStatusListener(OnAccelDataServiceStatusListener accelDataServiceStatusListener) {
        final Queue queue = mAccelDataServiceStatusListeners;

        if (queue != null) {
            synchronized (queue) {
                unregisterListener(queue, accelDataServiceStatusListener);
            }
        }
    }

    /**
     * Stops the service only when this removal succeeded and left the active queue empty; passive
     * listeners alone do not keep it running.
     */
    public void removeAccelDataUpdates(OnAccelDataListener listener) {
        final Queue listeners = mAccelDataListeners;

        if (listeners != null) {
            synchronized (listeners) {
                if (unregisterListener(listeners, listener)) {
                    if (listeners.peek() == null) {
                        stop();
                    }
                }
            }
        }
    }

    public void removePassiveAccelDataListener(OnPassiveAccelDataListener passiveAccelDataListener) {
        final Queue queue = mPassiveAccelDataListeners;

        if (queue != null) {
            synchronized (queue) {
                unregisterListener(queue, passiveAccelDataListener);
            }
        }
    }

    /**
     * Starts the service when the listener just registered is at the head of the queue, which for
     * an appending queue means it was empty before, so this is the first active listener. Later
     * listeners join the running stream. If registerListener returns false, nothing starts.
     */
    public void requestAccelDataUpdates(OnAccelDataListener accelDataListener) {
        final Queue listeners = mAccelDataListeners;

        if (listeners != null) {
            synchronized (listeners) {
                if (registerListener(listeners, accelDataListener)) {
                    if (listeners.peek() == accelDataListener) {
                        start();
                    }
                }
            }
        }
    }

    @Override
    public final void setLocationEngineContext(T locationEngineContext) {
        onLocationEngineContext(locationEngineContext);
    }

    /**
     * Status listeners receive true after onStart whether or not the sensor was actually
     * registered. A listener that throws is logged, and the remaining listeners are still
     * notified.
     */
    @Override
    public final void start(Map<String, Object> args) {
        final Queue<OnAccelDataServiceStatusListener> queue = mAccelDataServiceStatusListeners;

        if (queue != null) {
            /* start */
            onStart(args);

            synchronized (queue) {
                for (OnAccelDataServiceStatusListener listener : queue) {
                    try {
                        listener.onAccelUpdate(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Clearing the active queue after onStop means a later requestAccelDataUpdates finds it empty
     * and starts the service again; passive and status listeners are kept across a stop.
     */
    @Override
    public final void stop(Map<String, Object> args) {
        final Queue listeners = mAccelDataListeners;
        final Queue<OnAccelDataServiceStatusListener> queue1 = mAccelDataServiceStatusListeners;

        if ((listeners != null) && (queue1 != null)) {
            /* stop */
            onStop(args);
            listeners.clear();

            synchronized (queue1) {
                for (OnAccelDataServiceStatusListener listener : queue1) {
                    try {
                        listener.onAccelUpdate(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    protected abstract void unregisterAccel();

    static class InternalAccelDataListener implements SensorEventHandler.OnSensorDataListener {

        AccelDataService mService;

        InternalAccelDataListener(AccelDataService service) {
            mService = service;
        }

        /**
         * Delivers each sample to every active listener, then to every passive one. Each loop
         * holds its queue's monitor, so add and remove calls wait until it finishes; a listener
         * that throws is logged and skipped. After destroy, mService is null and the sample is
         * dropped.
         */
        @Override
        public void onSensorData(ModelSensorData sensorData) {
            final AccelDataService service = mService;
            final Queue listeners = (service != null) ? service.mAccelDataListeners : null;
            final Queue passiveListeners = (service != null) ? service.mPassiveAccelDataListeners : null;

            if ((service != null) && (listeners != null) && (passiveListeners != null)) {
                synchronized (listeners) {
                    for (Object l : listeners) {
                        try {
                            ((OnAccelDataListener) l).onAccelData(sensorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.severe(TAG, e);
                        }
                    }
                }

                synchronized (passiveListeners) {
                    for (Object l : passiveListeners) {
                        try {
                            ((OnPassiveAccelDataListener) l).onPassiveAccelData(sensorData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.severe(TAG, e);
                        }
                    }
                }
            }
        }
    }

    public interface OnAccelDataListener {

        void onAccelData(ModelSensorData sensorData);
    }

    /**
     * Receives true after each start and false after each stop.
     */
    public interface OnAccelDataServiceStatusListener {

        void onAccelUpdate(boolean available);
    }

    public interface OnPassiveAccelDataListener {

        void onPassiveAccelData(ModelSensorData sensorData);
    }
}
