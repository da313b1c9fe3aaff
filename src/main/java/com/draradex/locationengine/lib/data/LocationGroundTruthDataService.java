/*
 * Fans ground-truth location data out to registered listeners and ties the service's running state
 * to its listener queue. The register method calls start() when the new listener lands at the head
 * of the queue, and the unregister method calls stop() once the queue is empty. Broadcast delivers
 * to each listener in queue order. Register, unregister and broadcast all synchronize on the queue
 * itself, and onDestroy empties it and nulls the field so that later calls do nothing.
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

public abstract class LocationGroundTruthDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent
        implements LocationEngineContextAware<T> {

    /**
     * Callback for each sample passed to broadcastGroundTruthLocationData; it runs on the
     * broadcasting thread while that thread holds the queue's monitor.
     */
    public interface OnGroundTruthLocationDataListener {

        void onGroundTruthLocationData(ModelLocationData modelLocationData);
    }

    static final String TAG = "LocationGroundTruthDataService";
    /**
     * Shared by every register, unregister and broadcast call, each of which locks on this object.
     * onDestroy sets it to null, so each method reads it into a local once and skips its work when
     * the local is null.
     */
    Queue<OnGroundTruthLocationDataListener> mGroundTruthLocationDataListeners = new ConcurrentLinkedQueue<OnGroundTruthLocationDataListener>();

    public void broadcastGroundTruthLocationData(ModelLocationData modelLocationData) {

        Queue<OnGroundTruthLocationDataListener> groundTruthLocationDataListeners = mGroundTruthLocationDataListeners;

        if (groundTruthLocationDataListeners != null) {
            LogUtils.log(TAG, ConfigurableLevel.FINER, "broadcast ground truth location");

            // Holding the queue's monitor keeps the register and unregister methods from
            // interleaving with delivery. A listener may still call them from its own callback,
            // because Java monitors are reentrant.
            synchronized (groundTruthLocationDataListeners) {
                Iterator<OnGroundTruthLocationDataListener> iterator = groundTruthLocationDataListeners.iterator();
                while (iterator.hasNext()) {
                    OnGroundTruthLocationDataListener onGroundTruthLocationDataListener;
                    // Each listener is guarded on its own, so a listener that throws is logged and
                    // the remaining listeners still receive the data.
                    try {
                        onGroundTruthLocationDataListener = iterator.next();
                        onGroundTruthLocationDataListener.onGroundTruthLocationData(modelLocationData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    @Override
    protected final void onDestroy() {
        Queue<OnGroundTruthLocationDataListener> groundTruthLocationDataListeners = mGroundTruthLocationDataListeners;

        if (groundTruthLocationDataListeners != null) {
            groundTruthLocationDataListeners.clear();
            mGroundTruthLocationDataListeners = null;
        }

        onDestroyLocationGroundTruthDataService();
    }

    protected void onDestroyLocationGroundTruthDataService() {
    }

    protected void onLocationEngineContext(T locationEngineContext) {
    }

    public void removeGroundTruthLocationDataListener(OnGroundTruthLocationDataListener onGroundTruthLocationDataListener) {
        Queue<OnGroundTruthLocationDataListener> groundTruthLocationDataListeners = mGroundTruthLocationDataListeners;

        if (groundTruthLocationDataListeners != null) {
            synchronized (groundTruthLocationDataListeners) {
                // stop() runs only when unregisterListener returns true and the queue is then
                // empty, so removing an unknown listener, or one of several, leaves the service
                // running.
                if (unregisterListener(groundTruthLocationDataListeners, onGroundTruthLocationDataListener)) {
                    if (groundTruthLocationDataListeners.peek() == null) {
                        stop();
                    }
                }
            }
        }
    }

    public void requestGroundTruthLocationDataListener(OnGroundTruthLocationDataListener onGroundTruthLocationDataListener) {
        Queue<OnGroundTruthLocationDataListener> groundTruthLocationDataListeners = mGroundTruthLocationDataListeners;

        if (groundTruthLocationDataListeners != null) {
            synchronized (groundTruthLocationDataListeners) {
                if (registerListener(groundTruthLocationDataListeners, onGroundTruthLocationDataListener)) {
                    // start() is called only when the listener just registered sits at the head of
                    // the queue. If registration appends at the tail, that means it is the first
                    // listener, so later registrations do not start the service again.
                    if (groundTruthLocationDataListeners.peek() == onGroundTruthLocationDataListener) {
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
