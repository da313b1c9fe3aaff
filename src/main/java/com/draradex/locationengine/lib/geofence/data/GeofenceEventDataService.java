/*
 * Keeps a subclass-specific geofence backend in step with the GeofenceManager's fences, and fans
 * geofence event data out to registered listeners. setLocationEngineContext must run first to
 * supply the manager. start then runs onStart, clears the backend through removeGeofences(), hands
 * over a copy of the manager's current fences and subscribes to manager status changes. stop runs
 * onStop, clears the backend and unsubscribes. onDestroy drops the manager and the listener queue,
 * so later calls do nothing. Listener registration, removal and broadcast all lock on the queue
 * itself.
 */
package com.draradex.locationengine.lib.geofence.data;

import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.geofence.GeofenceManager;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class GeofenceEventDataService extends LocationEngineServiceComponent implements GeofenceManager.OnGeofenceManagerStatusListener, LocationEngineContextAware<LocationEngineGeofenceContext>
{
    static final String TAG = "GeofenceEventDataService";

    public interface OnGeofenceEventDataListener
    {
        void onGeofenceEventData(ModelGeofenceEventData geofenceEventData);
    }

    /**
     * Set only by setLocationEngineContext and cleared by onDestroy. Each method reads it into a
     * local first and does nothing when it is null.
     */
    GeofenceManager mGeofenceManager;

    /**
     * Set to null by onDestroy. The add, remove and broadcast methods check for null, so calls
     * made after destroy are ignored.
     */
    Queue<OnGeofenceEventDataListener> mGeofenceEventDataListeners = new ConcurrentLinkedQueue<OnGeofenceEventDataListener>();

    public GeofenceEventDataService()
    {
    }

    /**
     * Registers through the inherited registerListener while holding the queue's monitor, so it
     * cannot interleave with a broadcast loop.
     */
    public void addGeofenceEventDataUpdates(OnGeofenceEventDataListener listener)
    {
        Queue<OnGeofenceEventDataListener> geofenceEventDataListeners = mGeofenceEventDataListeners;

        if (geofenceEventDataListeners != null)
        {
            synchronized (geofenceEventDataListeners)
            {
                registerListener(geofenceEventDataListeners, listener);
            }
        }
    }

    /**
     * start calls this with a fresh list copied from the manager, and only when the manager holds
     * at least one fence.
     */
    protected abstract void addGeofences(List<ModelGeofenceData> geofences);

    /**
     * Listeners are called in the queue's iteration order. An exception from one listener is
     * printed and logged, and delivery goes on to the rest.
     */
    public void broadcastGeofenceEvent(ModelGeofenceEventData data)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcasting geofence event data=" + data);

        Queue<OnGeofenceEventDataListener> geofenceEventDataListeners = mGeofenceEventDataListeners;

        if (geofenceEventDataListeners != null)
        {
            synchronized (geofenceEventDataListeners)
            {
                for (OnGeofenceEventDataListener listener : geofenceEventDataListeners)
                {
                    try
                    {
                        listener.onGeofenceEventData(data);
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
     * Returns null when no manager is set, as before setLocationEngineContext or after onDestroy.
     */
    protected ModelGeofenceData getGeofence(ModelGeofenceKey geofenceKey)
    {
        GeofenceManager geofenceManager = mGeofenceManager;

        if (geofenceManager != null)
        {
            return geofenceManager.getGeofence(geofenceKey);
        }

        return null;
    }

    /**
     * Final, so subclasses cannot skip this teardown. They hook in through
     * onDestroyGeofenceEventDataService, which runs after the manager and listeners are gone.
     */
    @Override
    protected final void onDestroy()
    {
        mGeofenceManager = null;

        Queue<OnGeofenceEventDataListener> geofenceEventDataListeners = mGeofenceEventDataListeners;

        if (geofenceEventDataListeners != null)
        {
            geofenceEventDataListeners.clear();
            mGeofenceEventDataListeners = null;
        }

        onDestroyGeofenceEventDataService();
    }

    protected void onDestroyGeofenceEventDataService()
    {
    }

    public void removeGeofenceEventDataUpdates(OnGeofenceEventDataListener listener)
    {
        Queue<OnGeofenceEventDataListener> geofenceEventDataListeners = mGeofenceEventDataListeners;

        if (geofenceEventDataListeners != null)
        {
            synchronized (geofenceEventDataListeners)
            {
                unregisterListener(geofenceEventDataListeners, listener);
            }
        }
    }

    /**
     * start and stop call this first, so the backend drops fences from an earlier run before new
     * ones are added or the manager is detached.
     */
    protected abstract void removeGeofences();

    protected abstract void removeGeofences(List<ModelGeofenceData> geofences);

    /**
     * Takes the manager from the context; a null context throws NullPointerException here.
     */
    @Override
    public final void setLocationEngineContext(LocationEngineGeofenceContext context)
    {
        mGeofenceManager = context.getGeofenceManager();
    }

    @Override
    public final void start(Map<String, Object> data)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "starting");

        GeofenceManager geofenceManager = mGeofenceManager;

        // Without a manager, start does nothing at all, not even onStart.
        if (geofenceManager != null)
        {
            onStart(data);

            removeGeofences();

            // The queue is copied into an ArrayList, so the subclass gets a snapshot and not the
            // manager's live queue.
            Queue<ModelGeofenceData> geofences = geofenceManager.getGeofences();

            if (geofences != null && geofences.size() > 0)
            {
                addGeofences(new ArrayList<ModelGeofenceData>(geofences));
            }

            // Subscribes last, so status callbacks arrive only after the initial fence set has
            // been handed over.
            geofenceManager.addGeofenceManagerStatusListener(this);
        }
    }

    @Override
    public final void stop(Map<String, Object> data)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopping");

        GeofenceManager geofenceManager = mGeofenceManager;

        if (geofenceManager != null)
        {
            onStop(data);

            removeGeofences();

            geofenceManager.removeGeofenceManagerStatusListener(this);
        }
    }
}
