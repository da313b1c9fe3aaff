/*
 * Keeps two separate listener queues for wifi scan results, one for ordinary scan data and one for
 * wake-up scan data, and turns changes in who is listening into start and stop requests. The
 * request methods call start with a type of wifiScanData or wifiScanDataWakeUp, and the remove
 * methods call stop once a queue is empty. The final onStart and onStop send that type to the
 * matching abstract hook, and onStart skips both hooks when hasWifiScan is false. Subclasses
 * deliver results through the two broadcast methods. After onDestroy nulls both queues, every
 * public method returns without effect.
 */
package com.draradex.locationengine.lib.data;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.locationengine.lib.model.ModelWifiScanData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The type parameter lets each subclass receive its own context type in onLocationEngineContext.
 */
public abstract class WifiScanDataService<T extends LocationEngineContext> extends LocationEngineServiceComponent implements LocationEngineContextAware<T> {

  public static interface OnWifiScanDataListener {
    void onWifiScanData(List<ModelWifiScanData> result);
  }

  public static interface OnWifiScanDataWakeUpListener {
    void onWifiScanDataWakeUp(List<ModelWifiScanData> result);
  }

  static final String TAG = "WifiScanDataService";

  /**
   * onDestroy sets this to null, which is why every method first copies it to a local and checks
   * that local for null.
   */
  Queue<OnWifiScanDataListener> mWifiScanDataListeners = new ConcurrentLinkedQueue<OnWifiScanDataListener>();

  Queue<OnWifiScanDataWakeUpListener> mWifiScanDataWakeUpListeners = new ConcurrentLinkedQueue<OnWifiScanDataWakeUpListener>();

  /**
   * Calls each registered listener in queue order while holding the queue lock, so registration
   * and removal wait until delivery ends. An exception from one listener is printed and logged,
   * and delivery to the rest continues.
   */
  public void broadcastWifiScanData(List<ModelWifiScanData> results) {
    Queue<OnWifiScanDataListener> listeners = mWifiScanDataListeners;
    if (listeners != null) {
      synchronized (listeners) {
        Iterator<OnWifiScanDataListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          try {
            iterator.next().onWifiScanData(results);
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(TAG, e);
          }
        }
      }
    }
  }

  /**
   * Follows the same delivery rules as broadcastWifiScanData, applied to the wake-up queue.
   */
  public void broadcastWifiScanDataWakeUp(List<ModelWifiScanData> results) {
    Queue<OnWifiScanDataWakeUpListener> listeners = mWifiScanDataWakeUpListeners;
    if (listeners != null) {
      synchronized (listeners) {
        Iterator<OnWifiScanDataWakeUpListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          try {
            iterator.next().onWifiScanDataWakeUp(results);
          } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(TAG, e);
          }
        }
      }
    }
  }

  /**
   * @return true if this device has support for wifi scanning.
   */
  public abstract boolean hasWifiScan();

  @Override
  protected final void onDestroy() {
    // Each queue is cleared and then nulled before the subclass hook runs, so later calls to the
    // request, remove and broadcast methods see null and do nothing.
    Queue<OnWifiScanDataListener> listeners = mWifiScanDataListeners;
    if (listeners != null) {
      listeners.clear();
      mWifiScanDataListeners = null;
    }
    Queue<OnWifiScanDataWakeUpListener> wakeUpListeners = mWifiScanDataWakeUpListeners;
    if (wakeUpListeners != null) {
      wakeUpListeners.clear();
      mWifiScanDataWakeUpListeners = null;
    }
    onDestroyWifiScanDataService();
  }

  /**
   * Performs destroy behavior for the implementing subclass.
   */
  protected void onDestroyWifiScanDataService() {
    // subclasses may implement
  }

  /**
   * @see com.draradex.locationengine.lib.LocationEngineServiceComponent#onStart(java.util.Map)
   */
  @Override
  protected final void onStart(Map<String, Object> params) {

    if (!hasWifiScan()) {
      LogUtils.log(TAG, ConfigurableLevel.FINE, "wifi scan not enabled"); // do not start wifi scans if they are not supported
      return;
    }

    // A missing key gives null here, and null or any value other than the two known types calls
    // neither hook.
    String action = (String) params.get("type");

    if ("wifiScanData".equals(action)) {
      onStartWifiScanData(params);
    } else if ("wifiScanDataWakeUp".equals(action)) {
      onStartWifiScanDataWakeUp(params);
    }
  }

  /**
   * These hooks are reached only through onStart, after hasWifiScan has returned true, with one
   * hook for each type value.
   */
  protected abstract void onStartWifiScanData(Map<String, Object> params);

  protected abstract void onStartWifiScanDataWakeUp(Map<String, Object> params);

  /**
   * @see com.draradex.locationengine.lib.LocationEngineServiceComponent#onStop(java.util.Map)
   */
  @Override
  protected final void onStop(Map<String, Object> params) {

    // There is no hasWifiScan check here, so a stop request reaches the stop hooks even when wifi
    // scanning is unsupported.
    String action = (String) params.get("type");

    if ("wifiScanData".equals(action)) {
      onStopWifiScanData(params);
    } else if ("wifiScanDataWakeUp".equals(action)) {
      onStopWifiScanDataWakeUp(params);
    }
  }

  protected abstract void onStopWifiScanData(Map<String, Object> params);

  protected abstract void onStopWifiScanDataWakeUp(Map<String, Object> params);

  /**
   * setLocationEngineContext is final and only forwards to this method, so overriding it is the
   * only way for a subclass to receive the context.
   */
  protected void onLocationEngineContext(T context) {
    // subclasses may override
  }

  /**
   * Sends a stop only when removal returns true and the queue is then empty. Removing one listener
   * while others remain, or removing one that was never registered, sends nothing. The test and
   * the stop run under the queue lock so that a concurrent request cannot come between them.
   */
  public void removeWifiScanData(OnWifiScanDataListener listener) {
    Queue<OnWifiScanDataListener> listeners = mWifiScanDataListeners;
    if (listeners != null) {
      synchronized (listeners) {
        if (unregisterListener(listeners, listener) && listeners.peek() == null) {
          Map<String, Object> params = new HashMap<String, Object>(1);
          params.put("type", "wifiScanData");
          stop(params);
        }
      }
    }
  }

  public void removeWifiScanDataWakeUp(OnWifiScanDataWakeUpListener listener) {
    Queue<OnWifiScanDataWakeUpListener> listeners = mWifiScanDataWakeUpListeners;
    if (listeners != null) {
      synchronized (listeners) {
        if (unregisterListener(listeners, listener) && listeners.peek() == null) {
          Map<String, Object> params = new HashMap<String, Object>(1);
          params.put("type", "wifiScanDataWakeUp");
          stop(params);
        }
      }
    }
  }

  /**
   * Start is requested only when registration returns true and this listener is at the head of the
   * queue. For example, a second listener queued behind a first one fails the peek test and joins
   * the scan without another start.
   */
  public void requestWifiScanData(OnWifiScanDataListener listener) {
    Queue<OnWifiScanDataListener> listeners = mWifiScanDataListeners;
    if (listeners != null) {
      synchronized (listeners) {
        if (registerListener(listeners, listener) && listeners.peek() == listener) {
          Map<String, Object> params = new HashMap<String, Object>(1);
          params.put("type", "wifiScanData");
          start(params);
        }
      }
    }
  }

  /**
   * Works like requestWifiScanData, but on the wake-up queue and with type wifiScanDataWakeUp.
   */
  public void requestWifiScanDataWakeUp(OnWifiScanDataWakeUpListener listener) {
    Queue<OnWifiScanDataWakeUpListener> listeners = mWifiScanDataWakeUpListeners;
    if (listeners != null) {
      synchronized (listeners) {
        if (registerListener(listeners, listener) && listeners.peek() == listener) {
          Map<String, Object> params = new HashMap<String, Object>(1);
          params.put("type", "wifiScanDataWakeUp");
          start(params);
        }
      }
    }
  }

  @Override
  public final void setLocationEngineContext(T context) {
    onLocationEngineContext(context);
  }
}
