/*
 * Fans passive location fixes out to registered listeners and runs the service only while at least
 * one listener is registered. The register method calls start() for a listener that lands at the
 * head of the queue, and the unregister method calls stop() once the queue empties. A broadcast
 * that finds no listeners also calls stop(). Register, unregister and broadcast all lock on the
 * queue, and onDestroy empties and nulls it so that later calls do nothing.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PassiveLocationDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
        implements LocationEngineContextAware<T> {

    public interface OnPassiveLocationDataListener {

        void onPassiveLocationData(ModelLocationData modelLocationData);
    }

    static final String TAG = "PassiveLocationDataService";
    /**
     * Nulled by onDestroy; each method copies it into a local first and does nothing when the
     * local is null.
     */
    Queue<OnPassiveLocationDataListener> mPassiveLocationDataListeners = new ConcurrentLinkedQueue<OnPassiveLocationDataListener>();

    public void broadcastPassiveLocationData(ModelLocationData modelLocationData) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcasting passive location data=" + modelLocationData.getLatitude()
                + "," + modelLocationData.getLongitude());

        Queue<OnPassiveLocationDataListener> passiveLocationDataListeners = mPassiveLocationDataListeners;

        if (passiveLocationDataListeners != null) {

            synchronized (passiveLocationDataListeners) {
                // An empty queue at delivery time means the service is running with no one to hear
                // it, so it is stopped. This class itself does not clear the queue on stop.
                if (passiveLocationDataListeners.peek() != null) {
                    Iterator<OnPassiveLocationDataListener> iterator = passiveLocationDataListeners.iterator();
                    while (iterator.hasNext()) {
                        OnPassiveLocationDataListener onPassiveLocationDataListener;
                        // Each listener is guarded on its own, so one that throws is logged and
                        // the rest still receive the fix.
                        try {
                            onPassiveLocationDataListener = iterator.next();
                            LogUtils.log(TAG, ConfigurableLevel.FINER, "broadcasting to " + onPassiveLocationDataListener.getClass().getName());
                            onPassiveLocationDataListener.onPassiveLocationData(modelLocationData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.severe(TAG, e);
                        }
                    }
                } else {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "no registered listeners; stopping service");
                    stop();
                }
            }
        }
    }

    @Override
    protected final void onDestroy() {
        Queue<OnPassiveLocationDataListener> passiveLocationDataListeners = mPassiveLocationDataListeners;

        if (passiveLocationDataListeners != null) {
            passiveLocationDataListeners.clear();
            mPassiveLocationDataListeners = null;
        }

        onDestroyPassiveLocationDataService();
    }

    protected void onDestroyPassiveLocationDataService() {
    }

    protected void onLocationEngineContext(T locationEngineContext) {
    }

    public void removePassiveLocationDataUpdates(OnPassiveLocationDataListener onPassiveLocationDataListener) {
        Queue<OnPassiveLocationDataListener> passiveLocationDataListeners = mPassiveLocationDataListeners;

        if (passiveLocationDataListeners != null) {
            synchronized (passiveLocationDataListeners) {
                // stop() runs only when unregisterListener returns true and the queue is then
                // empty, so removing an unknown listener, or one of several, keeps the service
                // running.
                if (unregisterListener(passiveLocationDataListeners, onPassiveLocationDataListener)) {
                    if (passiveLocationDataListeners.peek() == null) {
                        stop();
                    }
                }
            }
        }
    }

    public void requestPassiveLocationDataUpdates(OnPassiveLocationDataListener onPassiveLocationDataListener) {
        Queue<OnPassiveLocationDataListener> passiveLocationDataListeners = mPassiveLocationDataListeners;

        if (passiveLocationDataListeners != null) {
            synchronized (passiveLocationDataListeners) {
                if (registerListener(passiveLocationDataListeners, onPassiveLocationDataListener)) {
                    // start() is called only when the listener just registered is at the head of
                    // the queue, which for tail-appended registration means it is the first one,
                    // so later registrations do not start the service again.
                    if (passiveLocationDataListeners.peek() == onPassiveLocationDataListener) {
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
}
