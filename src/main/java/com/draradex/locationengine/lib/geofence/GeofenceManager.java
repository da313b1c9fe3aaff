/*
 * Holds an in-memory collection of geofences, identified by ModelGeofenceKey, and tells status
 * listeners when one is added, removed or updated. Add, remove and update each search for the key
 * while holding the geofence queue's lock and make their change there. Each one broadcasts only
 * after releasing the lock, and only when something changed. Lookup by key also holds the lock,
 * while the owner-based queries walk the queue without it. destroy clears and nulls both queues,
 * after which the mutators return early and the queries give null or zero.
 */
package com.draradex.locationengine.lib.geofence;

import com.draradex.locationengine.lib.Destroyable;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.locationengine.lib.util.ServiceUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GeofenceManager implements Destroyable, LocationEngineContextAware<LocationEngineGeofenceContext> {

  public static interface OnGeofenceManagerStatusListener {

    public void onGeofenceAdded(ModelGeofenceData geofence);

    public void onGeofenceRemoved(ModelGeofenceData geofence);

    public void onGeofenceUpdated(ModelGeofenceData geofence);
  }

  static final String TAG = "GeofenceManager";

  /**
   * Holds at most one entry per key, as addGeofence enforces, and becomes null after destroy.
   */
  Queue<ModelGeofenceData> mGeofences = new ConcurrentLinkedQueue<ModelGeofenceData>();

  Queue<OnGeofenceManagerStatusListener> mGeofenceManagerStatusListeners = new ConcurrentLinkedQueue<OnGeofenceManagerStatusListener>();

  /**
   * A geofence whose key matches a stored one is ignored and nothing is broadcast, so the first
   * instance added stays until it is updated or removed. The argument must be non-null, because
   * its key is read before any check.
   */
  public void addGeofence(ModelGeofenceData geofence) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "adding geofence:" + geofence);

    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences == null) {
      return;
    }

    ModelGeofenceKey key = geofence.getKey();

    // The duplicate search and the add share one lock, so two concurrent adds with the same key
    // cannot both pass the check.
    synchronized (geofences) {

      for (ModelGeofenceData item : geofences) {
        if (key.equals(item.getKey())) {
          return;
        }
      }

      geofences.add(geofence);
    }

    // The broadcast runs after the geofence lock is released, so listeners are not called while
    // that lock is held.
    broadcastGeofenceAdded(geofence);
  }

  /**
   * Registration holds the same lock as the broadcasts, so a listener added during a broadcast
   * waits until that broadcast finishes.
   */
  public void addGeofenceManagerStatusListener(OnGeofenceManagerStatusListener listener) {
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      synchronized (listeners) {
        ServiceUtils.registerListener(listeners, listener);
      }
    }
  }

  /**
   * Calls onGeofenceAdded on each listener in queue order. An exception from one listener is
   * printed and logged, and the remaining listeners are still called.
   */
  protected void broadcastGeofenceAdded(ModelGeofenceData geofence) {
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      synchronized (listeners) {
        Iterator<OnGeofenceManagerStatusListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          try {
            iterator.next().onGeofenceAdded(geofence);
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(TAG, e);
          }
        }
      }
    }
  }

  protected void broadcastGeofenceRemoved(ModelGeofenceData geofence) {
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      synchronized (listeners) {
        Iterator<OnGeofenceManagerStatusListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          try {
            iterator.next().onGeofenceRemoved(geofence);
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(TAG, e);
          }
        }
      }
    }
  }

  protected void broadcastGeofenceUpdated(ModelGeofenceData geofence) {
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      synchronized (listeners) {
        Iterator<OnGeofenceManagerStatusListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          try {
            iterator.next().onGeofenceUpdated(geofence);
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(TAG, e);
          }
        }
      }
    }
  }

  /**
   * Both queues are nulled before the onDestroy hook runs, so the hook sees a manager whose
   * methods already do nothing.
   */
  @Override
  public final void destroy() {
    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences != null) {
      geofences.clear();
      mGeofences = null;
    }
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      listeners.clear();
      mGeofenceManagerStatusListeners = null;
    }
    onDestroy();
  }

  /**
   * Returns the stored entry whose key equals the argument, or null when nothing matches or after
   * destroy. The key must be non-null, because equals is called on it.
   */
  public ModelGeofenceData getGeofence(ModelGeofenceKey key) {
    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences != null) {
      synchronized (geofences) {
        for (ModelGeofenceData item : geofences) {
          if (key.equals(item.getKey())) {
            return item;
          }
        }
      }
    }
    return null;
  }

  /**
   * Collects the entries whose owner equals the argument, which must be non-null. Returns an empty
   * list when nothing matches and null only after destroy.
   */
  public List<ModelGeofenceData> getGeofences(String owner) {
    Queue<ModelGeofenceData> allGeofences = mGeofences;
    if (allGeofences != null) {
      List<ModelGeofenceData> geofences = new ArrayList<ModelGeofenceData>();
      for (ModelGeofenceData item : allGeofences) {
        if (owner.equals(item.getOwner())) {
          geofences.add(item);
        }
      }
      return geofences;
    }
    return null;
  }

  /**
   * Returns the live queue rather than a copy, so callers see later changes and can modify it
   * directly, without the duplicate check or any broadcast.
   */
  public Queue<ModelGeofenceData> getGeofences() {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "getGeofences");

    Queue<ModelGeofenceData> geofences = mGeofences;
    return (geofences != null) ? geofences : null;
  }

  /**
   * Counts matches using the same test that getGeofences(String) uses to collect them. Returns 0
   * both when nothing matches and after destroy.
   */
  public int getNumGeofences(String owner) {
    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences != null) {
      int size = 0;
      for (ModelGeofenceData item : geofences) {
        if (owner.equals(item.getOwner())) {
          size++;
        }
      }
      return size;
    }
    return 0;
  }

  protected void onDestroy() {
    // subclasses may implement
  }

  protected void onLocationEngineContext(LocationEngineGeofenceContext context) {
    // subclasses may override
  }

  /**
   * Matches by key, not by identity, so any instance with the same key removes the stored entry,
   * and the break limits removal to one entry. The broadcast carries the argument, not the entry
   * that was removed.
   */
  public void removeGeofence(ModelGeofenceData geofence) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "removing geofence:" + geofence);

    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences == null) {
      return;
    }

    boolean removed = false;
    ModelGeofenceKey key = geofence.getKey();

    synchronized (geofences) {
      Iterator<ModelGeofenceData> iterator = geofences.iterator();
      while (iterator.hasNext()) {
        if (key.equals(iterator.next().getKey())) {
          iterator.remove();
          removed = true;
          break;
        }
      }
    }

    if (removed) {
      broadcastGeofenceRemoved(geofence);
    }
  }

  public void removeGeofenceManagerStatusListener(OnGeofenceManagerStatusListener listener) {
    Queue<OnGeofenceManagerStatusListener> listeners = mGeofenceManagerStatusListeners;
    if (listeners != null) {
      synchronized (listeners) {
        ServiceUtils.unregisterListener(listeners, listener);
      }
    }
  }

  @Override
  public final void setLocationEngineContext(LocationEngineGeofenceContext context) {
    onLocationEngineContext(context);
  }

  /**
   * modify is called on the argument with the stored entry that has the same key, and a true
   * result counts as an update. Only the first match is tried, and a key that is not stored
   * changes nothing. The broadcast is sent after the lock is released and carries the argument,
   * not the stored entry.
   */
  public void updateGeofence(ModelGeofenceData geofence) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "updating geofence:" + geofence);

    Queue<ModelGeofenceData> geofences = mGeofences;
    if (geofences == null) {
      return;
    }

    boolean updated = false;
    ModelGeofenceKey key = geofence.getKey();

    synchronized (geofences) {
      for (ModelGeofenceData item : geofences) {
        if (key.equals(item.getKey())) {
          if (geofence.modify(item)) {
            updated = true;
          }
          break;
        }
      }
    }

    if (updated) {
      broadcastGeofenceUpdated(geofence);
    }
  }
}
