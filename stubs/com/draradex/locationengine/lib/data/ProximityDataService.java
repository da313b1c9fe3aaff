/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tells its listeners when the proximity sensor goes near or far. The first listener starts the sensor, the last one stops it.
 */
public abstract class ProximityDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent implements LocationEngineContextAware<T> {

    public interface OnProximityChangeListener {
        void onProximityChange(boolean near);
    }

    Queue<OnProximityChangeListener> mListeners = new ConcurrentLinkedQueue<OnProximityChangeListener>();

    public void broadcastProximityChange(boolean near) {
        Queue<OnProximityChangeListener> listeners = mListeners;
        if (listeners != null) {
            for (OnProximityChangeListener listener : listeners) {
                listener.onProximityChange(near);
            }
        }
    }

    protected abstract boolean registerProximity();

    protected abstract void unregisterProximity();

    public void requestProximityChangeUpdates(OnProximityChangeListener listener) {
        Queue<OnProximityChangeListener> listeners = mListeners;
        if (listeners != null) {
            synchronized (listeners) {
                if (registerListener(listeners, listener) && listeners.peek() == listener) {
                    start();
                }
            }
        }
    }

    public void removeProximityChangeUpdates(OnProximityChangeListener listener) {
        Queue<OnProximityChangeListener> listeners = mListeners;
        if (listeners != null) {
            synchronized (listeners) {
                if (unregisterListener(listeners, listener) && listeners.peek() == null) {
                    stop();
                }
            }
        }
    }

    @Override
    protected void onStart(Map<String, Object> params) {
        registerProximity();
    }

    @Override
    protected void onStop(Map<String, Object> params) {
        unregisterProximity();
    }

    @Override
    protected void onDestroy() {
        Queue<OnProximityChangeListener> listeners = mListeners;
        mListeners = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    public void setLocationEngineContext(T locationEngineContext) {
    }
}
