/*
 * Reads Android wifi scan results and turns each one into a ModelWifiScanData entry, which is then
 * handed to the base service's broadcast methods. onLocationEngineContext must run first, because
 * it supplies the WifiManager and ErrorDataService. Until then, the start methods and
 * getScanResults do nothing or return null. The active receiver is registered and a first scan is
 * started together, and the receiver starts another scan after each non-null result, which forms a
 * loop. The wake-up receiver only listens for results of scans requested elsewhere. The stop and
 * destroy methods unregister the receivers and clear their back references, so broadcasts that
 * arrive late have no effect.
 */
package com.draradex.locationengine.apklib.data;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;

import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.data.ErrorDataService;
import com.draradex.locationengine.lib.data.WifiScanDataService;
import com.draradex.locationengine.lib.model.ModelErrorData;
import com.draradex.locationengine.lib.model.ModelWifiScanData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link WifiScanDataService}.
 * 
 * A scan is started when wifi scan data is started (see {@link #onStartWifiScanData(Map)}) and again in the
 * broadcast receiver each time scan results arrive.
 */
public class DefaultWifiScanDataService extends WifiScanDataService<LocationEngineContext> {

  /**
   * Shared with both nested receivers for logging, and passed to ServiceUtils when a receiver is
   * unregistered.
   */
  static final String TAG = "DefaultWifiScanDataService";

  /**
   * {@link Context}.
   */
  Context mContext;

  /**
   * {@link ErrorDataService}
   */
  ErrorDataService mErrorDataService;

  /**
   * {@link WifiManager}.
   */
  WifiManager mWifiManager;

  /**
   * {@link InternalWifiScanDataReceiver}.
   */
  InternalWifiScanDataReceiver mWifiScanDataReceiver;

  /**
   * {@link InternalWifiScanDataWakeUpReceiver}.
   */
  InternalWifiScanDataWakeUpReceiver mWifiScanDataWakeUpReceiver;

  /**
   * Constructor.
   * 
   * @param context
   */
  public DefaultWifiScanDataService(Context context) {

    // Only the context is stored here; the wifi manager and error service are filled in later by
    // onLocationEngineContext.
    mContext = context;
  }

  /**
   * Gets the wifi scan results.
   * 
   * @return {@link List}
   */
  @SuppressWarnings("deprecation")
  List<ScanResult> getScanResults() {

    // Stays null when a field is missing, the permission is denied or the platform call throws.
    // The receivers treat null differently from an empty list when deciding whether to scan again.
    List<ScanResult> scanResults = null;

    // Fields are copied into locals, so a field cleared after this point does not affect the rest
    // of this call.
    Context context = mContext;
    WifiManager wifiManager = mWifiManager;
    ErrorDataService errorDataService = mErrorDataService;

    // If any dependency is missing, null is returned without broadcasting an error.
    if (context != null && wifiManager != null && errorDataService != null) {

      // Checks the fine location permission for this process and uid; without it, an error is
      // broadcast and null is returned.
      if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

        try {

          List<ScanResult> nativeScanResults = wifiManager.getScanResults();

          scanResults = nativeScanResults;

        } catch (Exception e) {

          // The exception is logged and forwarded as error data instead of being thrown into the
          // broadcast receiver that called this.
          LogUtils.severe(TAG, e);
          errorDataService.broadcastErrorData(new ModelErrorData(e));
        }

      } else {

        errorDataService.broadcastErrorData(new ModelErrorData("Permission not granted: " + Manifest.permission.ACCESS_FINE_LOCATION));
      }
    }

    return scanResults;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.data.WifiScanDataService#hasWifiScan()
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  @Override
  public boolean hasWifiScan() {

    WifiManager wifiManager = mWifiManager;

    // True when wifi is on, or when scanning stays available while wifi is off. False before
    // onLocationEngineContext has run or after destroy.
    boolean hasWifiScan = wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable());

    return hasWifiScan;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.data.WifiScanDataService#onDestroyWifiScanDataService()
   */
  @Override
  protected void onDestroyWifiScanDataService() {

    // Cleared first, so any getScanResults call that races with teardown returns null.
    mErrorDataService = null;

    InternalWifiScanDataReceiver wifiScanDataReceiver = mWifiScanDataReceiver;

    if (wifiScanDataReceiver != null) {

      Context context = mContext;
      if (context != null) {
        // Unregistered directly here, whereas the stop methods go through
        // ServiceUtils.unregisterReceiver.
        context.unregisterReceiver(wifiScanDataReceiver);
      }

      // A broadcast already queued for this receiver then finds no service and returns without
      // work.
      wifiScanDataReceiver.mService = null;

      mWifiScanDataReceiver = null;
    }

    InternalWifiScanDataWakeUpReceiver wifiScanDataWakeUpReceiver = mWifiScanDataWakeUpReceiver;
    if (wifiScanDataWakeUpReceiver != null) {

      Context context = mContext;
      if (context != null) {
        context.unregisterReceiver(wifiScanDataWakeUpReceiver);
      }

      wifiScanDataWakeUpReceiver.mService = null;

      mWifiScanDataWakeUpReceiver = null;
    }

    // Cleared last, because both receivers must be unregistered through the context first.
    mWifiManager = null;
    mContext = null;
  }

  @Override
  protected void onLocationEngineContext(final LocationEngineContext locationEngineContext) {

    // After destroy the context is null, so the fields stay unset and the start methods do
    // nothing.
    Context context = mContext;

    if (context != null) {

      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      ErrorDataService errorDataService = locationEngineContext.getErrorDataService();

      mWifiManager = wifiManager;
      mErrorDataService = errorDataService;
    }
  }

  @Override
  protected void onStartWifiScanData(Map<String, Object> params) {

    final Context context = mContext;
    final WifiManager wifiManager = mWifiManager;

    if (context != null && wifiManager != null) {

      InternalWifiScanDataReceiver wifiScanDataReceiver = new InternalWifiScanDataReceiver(this);

      mWifiScanDataReceiver = wifiScanDataReceiver;

      // Registered before startScan, so the results of that very scan reach this receiver.
      context.registerReceiver(wifiScanDataReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

      // Starts only the first scan; each later scan is started by the receiver after it handles
      // results.
      wifiManager.startScan();
    }
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.data.WifiScanDataService#onStartWifiScanDataWakeUp(java.util.Map)
   */
  @Override
  protected void onStartWifiScanDataWakeUp(Map<String, Object> params) {

    Context context = mContext;

    if (context != null) {

      // Unlike onStartWifiScanData, no scan is started and no wifi manager is required, so this
      // receiver only sees results of scans started elsewhere.
      InternalWifiScanDataWakeUpReceiver wifiScanDataWakeUpReceiver = new InternalWifiScanDataWakeUpReceiver(this);

      mWifiScanDataWakeUpReceiver = wifiScanDataWakeUpReceiver;

      context.registerReceiver(wifiScanDataWakeUpReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.data.WifiScanDataService#onStopWifiScanData(java.util.Map)
   */
  @Override
  protected void onStopWifiScanData(final Map<String, Object> params) {

    Context context = mContext;

    if (context != null) {

      InternalWifiScanDataReceiver wifiScanDataReceiver = mWifiScanDataReceiver;

      if (wifiScanDataReceiver != null) {

        ServiceUtils.unregisterReceiver(TAG, context, wifiScanDataReceiver);

        // Clears the back reference so a broadcast delivered after unregistering is ignored.
        wifiScanDataReceiver.mService = null;

        mWifiScanDataReceiver = null;
      }
    }
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.data.WifiScanDataService#onStopWifiScanDataWakeUp(java.util.Map)
   */
  @Override
  protected void onStopWifiScanDataWakeUp(Map<String, Object> params) {

    Context context = mContext;

    if (context != null) {

      InternalWifiScanDataWakeUpReceiver wifiScanDataWakeUpReceiver = mWifiScanDataWakeUpReceiver;

      if (wifiScanDataWakeUpReceiver != null) {

        ServiceUtils.unregisterReceiver(TAG, context, wifiScanDataWakeUpReceiver);

        wifiScanDataWakeUpReceiver.mService = null;

        mWifiScanDataWakeUpReceiver = null;
      }
    }
  }

  /**
   * Internal {@link BroadcastReceiver} to process wifi scan result broadcasts.
   */
  static class InternalWifiScanDataReceiver extends BroadcastReceiver {

    /**
     * Reference to the containing {@link WifiScanDataService}.
     */
    DefaultWifiScanDataService mService;

    /**
     * Constructor.
     * 
     * @param service
     */
    InternalWifiScanDataReceiver(DefaultWifiScanDataService service) {

      // Back reference used to read mWifiManager and scan results; it is set to null by the stop
      // and destroy methods.
      mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      LogUtils.log(TAG, ConfigurableLevel.INFO, "onReceive: scan results");

      DefaultWifiScanDataService service = mService;

      WifiManager wifiManager = null;

      if (service != null) {

        wifiManager = service.mWifiManager;
      }

      // Both must be present: the service to read results and the manager to start the next scan.
      // Otherwise the broadcast is ignored.
      if (service != null && wifiManager != null) {

        List<ScanResult> scanResults = service.getScanResults();

        // Null is treated as zero results, so null and empty lists share the path that skips the
        // broadcast.
        int dataLength = scanResults != null ? scanResults.size() : 0;

        // With no results (null or empty), nothing is broadcast. An empty list still starts the next
        // scan, while null (results could not be read) stops the loop until scanning is started again.
        if (dataLength > 0) {

          List<ModelWifiScanData> wifiScanDataList = new ArrayList<>(dataLength);

          for (int i = 0; i < dataLength; i++) {

            ScanResult scanResult = scanResults.get(i);

            ModelWifiScanData wifiScanData = new ModelWifiScanData();

            wifiScanData.setSsid(scanResult.SSID);
            wifiScanData.setBssid(scanResult.BSSID);
            wifiScanData.setLevel(scanResult.level);
            wifiScanData.setFrequency(scanResult.frequency);
            // Stamped with the time of receipt on this device, not the scan result's own
            // timestamp. Each entry is stamped by a separate call, so entries in one batch can
            // differ slightly.
            wifiScanData.setTimestamp(System.currentTimeMillis());

            wifiScanDataList.add(wifiScanData);
          }

          // For example, three access points give one broadcast carrying a three-entry list.
          service.broadcastWifiScanData(wifiScanDataList);
        }

        // start the next scan, also when no access points were found
        if (scanResults != null) {
          wifiManager.startScan();
        }
      }
    }
  }

  /**
   * Internal {@link BroadcastReceiver} to process wifi scan result wakeup broadcasts.
   */
  static class InternalWifiScanDataWakeUpReceiver extends BroadcastReceiver {

    /**
     * Reference to the containing {@link WifiScanDataService}.
     */
    DefaultWifiScanDataService mService;

    /**
     * Constructor.
     * 
     * @param service
     */
    InternalWifiScanDataWakeUpReceiver(DefaultWifiScanDataService service) {

      mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

      LogUtils.log(TAG, ConfigurableLevel.INFO, "onReceive: wakeup scan results");

      DefaultWifiScanDataService service = mService;

      // Only the service is required; if its wifi manager or error service is gone, getScanResults
      // returns null and nothing is broadcast.
      if (service != null) {

        List<ScanResult> scanResults = service.getScanResults();

        int dataLength = scanResults != null ? scanResults.size() : 0;

        // Null and empty results both produce no broadcast, and no scan is started afterwards in
        // either case.
        if (dataLength > 0) {

          List<ModelWifiScanData> wifiScanDataList = new ArrayList<>(dataLength);

          for (int i = 0; i < dataLength; i++) {

            ScanResult scanResult = scanResults.get(i);

            ModelWifiScanData wifiScanData = new ModelWifiScanData();

            wifiScanData.setSsid(scanResult.SSID);
            wifiScanData.setBssid(scanResult.BSSID);
            wifiScanData.setLevel(scanResult.level);
            wifiScanData.setFrequency(scanResult.frequency);
            wifiScanData.setTimestamp(System.currentTimeMillis());

            wifiScanDataList.add(wifiScanData);
          }

          // Sent through the wake-up broadcast path rather than broadcastWifiScanData.
          service.broadcastWifiScanDataWakeUp(wifiScanDataList);
        }
      }
    }
  }
}
