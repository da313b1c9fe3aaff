package com.draradex.locationengine.apklib;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.locationengine.lib.LocationEngine;
import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.locationengine.lib.LocationEngineServiceComponent;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hosts the LocationEngine and its controllers, keeps passive location updates flowing to
 * LocationEngineServiceHeartbeatBroadcastReceiver, and holds the foreground notification it shares
 * with LocationEngineHeartbeatService.
 */
public class LocationEngineService extends Service {

    final static String TAG = LocationEngineService.class.getSimpleName();

    /**
     * Shared with LocationEngineHeartbeatService, so both services post the same notification.
     */
    final static int NOTIFICATION_ID = 1934339;

    /**
     * Used for the service PendingIntent in both services. REQUEST_CODE_HEARTBEAT must differ from
     * it because it keys the broadcast PendingIntent.
     */
    final static int REQUEST_CODE_HEARTBEAT_SERVICE = 123797696;
    final static int REQUEST_CODE_HEARTBEAT         = 123797697;

    LocalLocationEngineServiceBinder mBinder = new LocalLocationEngineServiceBinder(this);
    LocationEngine mLocationEngine;
    LocationEngineService mInstance;
    LocationManager mLocationManager;
    Map<Class<? extends LocationEngineServiceController>, LocationEngineServiceController> mLocationEngineServiceControllers = new ConcurrentHashMap<Class<? extends LocationEngineServiceController>, LocationEngineServiceController>();

    /**
     * Used only to tell service instances apart in log lines.
     */
    String getServiceName() {
        return super.hashCode() + "|" + getApplication().hashCode();
    }

    void destroyLocationEngineServiceControllers() {
        if (mLocationEngineServiceControllers != null) {
            Collection<LocationEngineServiceController> locationEngineServiceControllers = mLocationEngineServiceControllers.values();
            Iterator<LocationEngineServiceController> iter;
            // The ConcurrentHashMap does not use this lock. It only orders this loop against
            // shutdown(), which locks the same map. Each controller is destroyed before its entry
            // is removed.
            synchronized (mLocationEngineServiceControllers) {
                iter = locationEngineServiceControllers.iterator();
                while (iter.hasNext()) {
                    iter.next().destroy();
                    iter.remove();
                }
            }
        }
    }

    public void shutdown() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "shutdown");

        Map<Class<? extends LocationEngineServiceController>, LocationEngineServiceController> locationEngineServiceControllers = mLocationEngineServiceControllers;
        LocationEngineServiceComponent locationEngine = mLocationEngine;

        // A no-op once onDestroy has nulled these fields, or when the engine was never created.
        if (locationEngineServiceControllers != null && locationEngine != null) {

            if (locationEngineServiceControllers.size() > 0) {
                Map<String, Object> properties = new HashMap<String, Object>(1);
                // Controllers get stop with shutdown=1 while the engine is still alive. They are
                // destroyed only after the engine.
                properties.put("shutdown", "1");
                Collection<LocationEngineServiceController> locationEngineServiceControllerCollection = locationEngineServiceControllers.values();
                synchronized(locationEngineServiceControllers) {
                    for (LocationEngineServiceController locationEngineServiceController : locationEngineServiceControllerCollection) {
                        locationEngineServiceController.stop(properties);
                    }
                }
            }

            locationEngine.destroy();

            destroyLocationEngineServiceControllers();
            ComponentName componentName = new ComponentName(this, LocationEngineServiceHeartbeatBroadcastReceiver.class);
            // Disabling the receiver stops stray location broadcasts from reaching it.
            // DONT_KILL_APP keeps the process running.
            getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "[" + getServiceName() + "]onCreate");
        if (mInstance == null) {
            super.onCreate();
            mInstance = this;

            // The second check decides success: a failed or exception-throwing construction is
            // only logged, and onStartCommand then returns early without starting anything.
            if (com.draradex.locationengine.apklib.LocationEngineApplication.getInstance() == null) {
                // attempt attach to the LocationEngine application shim if available
                try {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "loading " + DefaultLocationEngineApplication.class.getCanonicalName());
                    // create an instance of DefaultLocationEngineApplication with an attached context
                    new DefaultLocationEngineApplication(this);
                } catch (Exception e) {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "Initialization error: cannot instantiate " + DefaultLocationEngineApplication.class.getCanonicalName());
                    Log.e(TAG, "Initialization error: cannot instantiate " + DefaultLocationEngineApplication.class.getCanonicalName(), e);
                }

                if (com.draradex.locationengine.apklib.LocationEngineApplication.getInstance() == null) {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "Initialization error: " + com.draradex.locationengine.apklib.LocationEngineApplication.class.getCanonicalName() + " not loaded");
                    Log.e(TAG, "Initialization error: " + com.draradex.locationengine.apklib.LocationEngineApplication.class.getCanonicalName() + " not loaded");
                } else {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, DefaultLocationEngineApplication.class.getCanonicalName() + " loaded");
                    Log.i(TAG, DefaultLocationEngineApplication.class.getCanonicalName() + " loaded");
                }
            }
        } else {
            LogUtils.log(TAG, ConfigurableLevel.FINE, "[" + getServiceName() + "]onCreate on existing instance");
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "[" + getServiceName() + "]onDestroy");

        super.onDestroy();

        // After this, getLocationEngineServiceController returns null and shutdown() does nothing.
        mBinder = null;
        if (mLocationEngine != null) {
            mLocationEngine.destroy();
            mLocationEngine = null;
        }

        mInstance = null;

        if (mLocationEngineServiceControllers != null) {
            destroyLocationEngineServiceControllers();
            mLocationEngineServiceControllers = null;
        }

        // FLAG_NO_CREATE returns null when no heartbeat PendingIntent exists, so none is created
        // just to be cancelled.
        PendingIntent pendingIntent = getHeartbeatPendingIntent(PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            if (mLocationManager != null) {
                String fineLocationPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
                int pid = Process.myPid();
                int uid = Process.myUid();
                int result = checkPermission(fineLocationPermission, pid, uid);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mLocationManager.removeUpdates(pendingIntent);
                    } catch (Exception e) {
                        LogUtils.severe(TAG, e);
                    }
                } else {
                    LogUtils.severe(TAG, "Permission not granted: " + fineLocationPermission);
                }
            }
            // Cancelled even when updates could not be removed for lack of permission.
            pendingIntent.cancel();
        }
        mLocationManager = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "[" + getServiceName() + "]onStartCommand");

        LocationEngineApplication locationEngineApplication = LocationEngineApplication.getInstance();
        LocationEngineBaseContext locationEngineBaseContext = locationEngineApplication != null ? locationEngineApplication.getBaseContext() : null;
        List<LocationEngineServiceControllerFactory> locationEngineServiceControllerFactories = locationEngineApplication != null ? locationEngineApplication.getLocationEngineServiceControllerFactories() : null;
        Map<Class<? extends LocationEngineServiceController>, LocationEngineServiceController> locationEngineServiceControllers = mLocationEngineServiceControllers;
        LocationEngineProperties locationEngineProperties = locationEngineBaseContext != null ? locationEngineBaseContext.getLocationEngineProperties() : null;

        // Without any of these, nothing starts. START_STICKY lets the system try again later.
        if (locationEngineApplication == null
            || locationEngineBaseContext == null
            || locationEngineServiceControllerFactories == null
            || locationEngineServiceControllers == null
            || locationEngineProperties == null) {

            return START_STICKY;
        }

        // Set-up runs only until an engine exists. Later start commands only refresh foreground
        // state and handle "heartbeat".
        if (mLocationEngine == null) {

            int count = locationEngineServiceControllerFactories.size();
            // With no factories the engine stays null, so every start command repeats this block.
            if (count > 0) {

                // 1 when restarted without an intent or without the extra set to true
                int processKilled = intent != null && !intent.getBooleanExtra("processKilled", false) ? 0 : 1;
                LogUtils.log(TAG, ConfigurableLevel.FINE, "processKilled=" + processKilled);

                // A null intent (sticky restart) or processKilled=true stores "1". Any other
                // intent stores "0".
                locationEngineBaseContext.getLocationEngineSimpleDataStore().add("processKilled", String.valueOf(processKilled));

                mLocationEngine = new LocationEngine(locationEngineBaseContext);

                // Controllers are cleared before refilling. They are keyed by concrete class, so
                // two factories producing the same class keep only the last controller.
                destroyLocationEngineServiceControllers();

                for (int i = 0; i < count; ++i) {

                    LocationEngineServiceControllerFactory locationEngineServiceControllerFactory = locationEngineServiceControllerFactories.get(i);

                    LocationEngineServiceController locationEngineServiceController = locationEngineServiceControllerFactory.createLocationEngineServiceController(this, mLocationEngine);
                    if (locationEngineServiceController != null) {
                        Class<?> klass = locationEngineServiceController.getClass();
                        locationEngineServiceControllers.put((Class<? extends LocationEngineServiceController>) klass, locationEngineServiceController);
                    }
                }
            }

            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }

            if (mLocationManager != null) {
                String fineLocationPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
                int result = ContextCompat.checkSelfPermission(this, fineLocationPermission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    try {
                        ComponentName componentName = new ComponentName(this, LocationEngineServiceHeartbeatBroadcastReceiver.class);
                        // The receiver is enabled before updates are requested so it can take the
                        // broadcasts.
                        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                        PendingIntent pendingIntent = getHeartbeatPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT);
                        // second arg is minTime; use zero so we get first update ASAP
                        // third arg is minDistance
                        mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, pendingIntent);
                    } catch (Exception e) {
                        LogUtils.severe(TAG, e);
                        // If the engine was never created, shutdown() does nothing here.
                        shutdown();
                    }
                } else {
                    LogUtils.severe(TAG, "Permission not granted: " + fineLocationPermission);
                    shutdown();
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !locationEngineProperties.getBooleanProperty("background_service", false)) {

                Intent intent1 = new Intent(this, LocationEngineHeartbeatService.class);

                intent1.setAction("heartbeat");
                startService(intent1);
            }
        }

        // From Android O on, the service goes foreground on every start command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification;
            PendingIntent pendingIntent;

            int flags1 = GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getService(this, REQUEST_CODE_HEARTBEAT_SERVICE, new Intent(this, LocationEngineService.class), flags1);

            notification = ServiceUtils.getNotification(TAG, this, pendingIntent);

            if (notification != null) {

                startForeground(NOTIFICATION_ID, notification);
            }
        }

        String action = intent != null ? intent.getAction() : null;

        if ("heartbeat".equals(action)) {

            Notification notification;
            PendingIntent pendingIntent;

            int flags1 = GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent = PendingIntent.getService(this, REQUEST_CODE_HEARTBEAT_SERVICE, new Intent(this, LocationEngineService.class), flags1);

            notification = ServiceUtils.getNotification(TAG, this, pendingIntent);

            if (notification != null) {

                // This service takes the notification first, then tells the heartbeat service to
                // release it.
                startForeground(NOTIFICATION_ID, notification);
                Intent intent1 = new Intent(this, LocationEngineHeartbeatService.class);

                intent1.setAction("shutdown");
                startService(intent1);
            }
        }

        return START_STICKY;
    }

    /**
     * Looks up by exact class, so querying with a superclass of a controller returns null.
     */
    public <T extends LocationEngineServiceController> T getLocationEngineServiceController(Class<T> klass) {
        return mLocationEngineServiceControllers != null ? (T) mLocationEngineServiceControllers.get(klass) : null;
    }

    PendingIntent getHeartbeatPendingIntent(int flags) {
        Intent intent = new Intent(this, LocationEngineServiceHeartbeatBroadcastReceiver.class);
        // Lets the broadcast reach the receiver even when the package is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        flags = GoogleUtils.appendMutability(flags);
        // Fixed intent and request code, so the FLAG_NO_CREATE lookup in onDestroy finds the
        // PendingIntent registered for updates.
        return PendingIntent.getBroadcast(this, REQUEST_CODE_HEARTBEAT, intent, flags);
    }
}
