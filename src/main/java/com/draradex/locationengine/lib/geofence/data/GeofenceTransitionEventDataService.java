/*
 * Counts listeners for geofence-related activity transition data: the first registration starts
 * the component, and removing the last listener stops it. Subclasses push data through
 * broadcastGeofenceTransitionEventDataUpdate, which reaches every listener under the queue's lock.
 * onDestroy clears and drops the queue, so every later request, removal or broadcast is ignored.
 * The context setter is a no-op.
 */
package com.draradex.locationengine.lib.geofence.data;

import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.logging.LogUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class GeofenceTransitionEventDataService extends LocationEngineServiceComponent implements LocationEngineContextAware<LocationEngineGeofenceContext>
{
    static final String TAG = "GeofenceTransitionEventDataService";

    public interface OnGeofenceTransitionEventDataListener
    {
        void onGeofenceTransitionEventData(ModelActivityTransitionEventDataArray data);
    }

    /**
     * Becomes null after onDestroy. Every method checks for null, which makes calls after teardown
     * silent no-ops.
     */
    Queue<OnGeofenceTransitionEventDataListener> mGeofenceTransitionEventDataListeners = new ConcurrentLinkedQueue<OnGeofenceTransitionEventDataListener>();

    /**
     * An exception from one listener is printed and logged, and the loop goes on to the next.
     * Holding the lock keeps registration changes, and the start and stop they trigger, out of a
     * delivery in progress.
     */
    public void broadcastGeofenceTransitionEventDataUpdate(ModelActivityTransitionEventDataArray activityTransitionEventDataArray)
    {
        Queue<OnGeofenceTransitionEventDataListener> geofenceTransitionEventDataListeners = mGeofenceTransitionEventDataListeners;

        if (geofenceTransitionEventDataListeners != null)
        {
            synchronized (geofenceTransitionEventDataListeners)
            {
                for (OnGeofenceTransitionEventDataListener listener : geofenceTransitionEventDataListeners)
                {
                    try
                    {
                        listener.onGeofenceTransitionEventData(activityTransitionEventDataArray);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Final, so the queue is always cleared. Subclass cleanup belongs in
     * onDestroyGeofenceTransitionEventDataService, which runs afterwards.
     */
    @Override
    protected final void onDestroy()
    {
        Queue<OnGeofenceTransitionEventDataListener> geofenceTransitionEventDataListeners = mGeofenceTransitionEventDataListeners;

        if (geofenceTransitionEventDataListeners != null)
        {
            geofenceTransitionEventDataListeners.clear();
            mGeofenceTransitionEventDataListeners = null;
        }

        onDestroyGeofenceTransitionEventDataService();
    }

    protected void onDestroyGeofenceTransitionEventDataService()
    {
    }

    public void removeGeofenceTransitionEventDataUpdates(OnGeofenceTransitionEventDataListener listener)
    {
        Queue<OnGeofenceTransitionEventDataListener> geofenceTransitionEventDataListeners = mGeofenceTransitionEventDataListeners;

        if (geofenceTransitionEventDataListeners != null)
        {
            synchronized (geofenceTransitionEventDataListeners)
            {
                // The emptiness check runs only when unregisterListener reports success, so
                // removing a listener that was never registered cannot trigger stop.
                if (unregisterListener(geofenceTransitionEventDataListeners, listener))
                {
                    // stop once the last listener is gone
                    if (geofenceTransitionEventDataListeners.peek() == null)
                    {
                        stop();
                    }
                }
            }
        }
    }

    public void requestGeofenceTransitionEventDataUpdates(OnGeofenceTransitionEventDataListener listener)
    {
        Queue<OnGeofenceTransitionEventDataListener> geofenceTransitionEventDataListeners = mGeofenceTransitionEventDataListeners;

        if (geofenceTransitionEventDataListeners != null)
        {
            synchronized (geofenceTransitionEventDataListeners)
            {
                // start runs only when registration succeeded and the new listener is at the head
                // of the queue, which for a queue with no earlier entries means the first
                // registration. A duplicate that is not accepted starts nothing.
                if (registerListener(geofenceTransitionEventDataListeners, listener))
                {
                    // start when the first listener registers
                    if (geofenceTransitionEventDataListeners.peek() == listener)
                    {
                        start();
                    }
                }
            }
        }
    }

    /**
     * The context is ignored; nothing here depends on it.
     */
    @Override
    public void setLocationEngineContext(LocationEngineGeofenceContext context)
    {
    }
}
