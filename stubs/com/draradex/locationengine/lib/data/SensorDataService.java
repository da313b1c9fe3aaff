/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the accelerometer, gravity, gyroscope and pressure sensors that the device has while it is started, and
 * tells its status listeners when it starts and stops.
 */
public abstract class SensorDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent implements LocationEngineContextAware<T> {

    public interface OnSensorDataServiceStatusListener {
        void onSensorUpdate(boolean sensorUpdate);
    }

    Queue<OnSensorDataServiceStatusListener> mStatusListeners = new ConcurrentLinkedQueue<OnSensorDataServiceStatusListener>();

    public void addSensorDataServiceStatusListener(OnSensorDataServiceStatusListener listener) {
        Queue<OnSensorDataServiceStatusListener> listeners = mStatusListeners;
        if (listeners != null) {
            registerListener(listeners, listener);
        }
    }

    public void removeSensorDataServiceStatusListener(OnSensorDataServiceStatusListener listener) {
        Queue<OnSensorDataServiceStatusListener> listeners = mStatusListeners;
        if (listeners != null) {
            unregisterListener(listeners, listener);
        }
    }

    protected abstract boolean checkAccel();

    protected abstract boolean checkGravity();

    protected abstract boolean checkGyro();

    protected abstract boolean checkPressure();

    protected abstract boolean registerAccel(SensorEventHandler accelHandler);

    protected abstract boolean registerGravity(SensorEventHandler gravityHandler);

    protected abstract boolean registerGyro(SensorEventHandler gyroHandler);

    protected abstract boolean registerPressure(SingleSensorEventHandler pressureHandler);

    protected abstract void unregisterAccel();

    protected abstract void unregisterGravity();

    protected abstract void unregisterGyro();

    protected abstract void unregisterPressure();

    protected void onDestroySensorDataService() {
    }

    void broadcastStatus(boolean status) {
        Queue<OnSensorDataServiceStatusListener> listeners = mStatusListeners;
        if (listeners != null) {
            for (OnSensorDataServiceStatusListener listener : listeners) {
                listener.onSensorUpdate(status);
            }
        }
    }

    @Override
    protected final void onDestroy() {
        Queue<OnSensorDataServiceStatusListener> listeners = mStatusListeners;
        mStatusListeners = null;
        if (listeners != null) {
            listeners.clear();
        }
        onDestroySensorDataService();
    }

    @Override
    protected void onStart(Map<String, Object> params) {
        boolean started = false;
        if (checkAccel()) {
            started |= registerAccel(new SensorEventHandler(null));
        }
        if (checkGravity()) {
            started |= registerGravity(new SensorEventHandler(null));
        }
        if (checkGyro()) {
            started |= registerGyro(new SensorEventHandler(null));
        }
        if (checkPressure()) {
            started |= registerPressure(new SingleSensorEventHandler(null));
        }
        broadcastStatus(started);
    }

    @Override
    protected void onStop(Map<String, Object> params) {
        unregisterAccel();
        unregisterGravity();
        unregisterGyro();
        unregisterPressure();
        broadcastStatus(false);
    }

    @Override
    public void setLocationEngineContext(T locationEngineContext) {
    }
}
