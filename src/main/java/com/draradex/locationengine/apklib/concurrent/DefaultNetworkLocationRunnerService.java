/*
 * Delays NetworkLocationRunnable callbacks and wakes the device when they are due. For delays over
 * 60 seconds it first tries network-provider location updates, and otherwise sets an exact
 * elapsed-realtime alarm capped at 15 seconds. Both wake-ups arrive as broadcasts of one
 * PendingIntent to a receiver registered in the constructor. Pending callbacks wait in a shared
 * queue of holders that record when they were scheduled and for how long. On each broadcast the
 * receiver walks the queue under a wake lock, re-arms for holders not yet due and runs the due
 * ones, with a fresh network location when one is available. destroy unregisters the receiver,
 * stops updates and alarm and nulls the fields, after which every method returns early.
 */
package com.draradex.locationengine.apklib.concurrent;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.os.SystemClock;

import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnable;
import com.draradex.locationengine.lib.concurrent.NetworkLocationRunnerService;
import com.draradex.locationengine.lib.data.ErrorDataService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.locationengine.lib.model.ModelErrorData;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.util.LocationFilter;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultNetworkLocationRunnerService extends NetworkLocationRunnerService {
    static final String TAG = "DefaultNetworkLocationRunnerService";

    Context mContext;
    String mIntentAction;
    InternalReceiver mReceiver;
    PendingIntent mPendingIntent;
    LocationManager mLocationManager;
    AlarmManager mAlarmManager;
    ErrorDataService mErrorDataService;
    WakeLockDataService mWakeLockDataService;
    /**
     * Concurrent queue that is also used as the lock for cancel and the receiver's walk; null
     * after destroy.
     */
    Queue<InternalHolder> mHolders;
    /**
     * Last network location passed to a runnable, used to tell a new fix from a repeated one.
     */
    ModelLocationData mCurrentNetworkLocation;

    public DefaultNetworkLocationRunnerService(LocationEngineContext locationEngineContext, Context context, String intentAction) {
        mHolders = new ConcurrentLinkedQueue<>();

        mContext = context;
        mIntentAction = intentAction;

        mReceiver = new InternalReceiver(this);
        IntentFilter intentFilter = new IntentFilter(intentAction);
        mContext.registerReceiver(mReceiver, intentFilter);

        Intent intent = new Intent(intentAction);
        // The same PendingIntent serves both location updates and the alarm, so one removeUpdates
        // call stops both; the request code is the action's hash.
        mPendingIntent = PendingIntent.getBroadcast(context, intentAction.hashCode(), intent, GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT));

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        mErrorDataService = locationEngineContext.getErrorDataService();
        mWakeLockDataService = locationEngineContext.getWakeLockDataService();
    }

    @Override
    public void cancel(Object token) {
        // Marks only the first holder not yet marked and drops already-marked ones it passes; the
        // token does not pick the holder. The receiver removes marked holders later.
        Queue<InternalHolder> holders = mHolders;
        if (holders == null) {
            return;
        }
        synchronized (holders) {
            Iterator<InternalHolder> iterator = holders.iterator();
            while (iterator.hasNext()) {
                InternalHolder internalHolder = iterator.next();

                if (internalHolder.mCancelled == 1) {
                    iterator.remove();
                } else {
                    internalHolder.mCancelled = 1;
                    break;
                }
            }
        }

        // The token is the shared PendingIntent returned by scheduleNetworkLocationRunnable, so
        // this stops the updates and the alarm for whatever holders remain.
        removeUpdates((PendingIntent) token);
    }

    @Override
    public void destroy() {
        mIntentAction = null;

        InternalReceiver receiver = mReceiver;
        if (receiver != null) {
            Context context = mContext;
            if (context != null) {
                context.unregisterReceiver(receiver);
            }
            // Clearing the back-reference makes a broadcast still in flight return without
            // touching this service.
            receiver.mRunnerService = null;
            mReceiver = null;
        }

        mCurrentNetworkLocation = null;

        PendingIntent pendingIntent = mPendingIntent;
        if (pendingIntent != null) {
            removeUpdates(pendingIntent);
            mPendingIntent = null;
        }

        Queue<InternalHolder> holders = mHolders;
        if (holders != null) {
            holders.clear();
            mHolders = null;
        }

        mWakeLockDataService = null;
        mContext = null;
        mAlarmManager = null;
        mErrorDataService = null;
        mLocationManager = null;
    }

    /**
     * ACCESS_COARSE_LOCATION
     */
    void removeUpdates(PendingIntent pendingIntent) {
        Context context = mContext;
        LocationManager locationManager = mLocationManager;
        ErrorDataService errorDataService = mErrorDataService;
        AlarmManager alarmManager = mAlarmManager;

        // Any null means destroy already ran.
        if (context == null || locationManager == null || errorDataService == null || alarmManager == null) {
            return;
        }

        // Location calls need coarse location; without it an error is broadcast instead, but the
        // alarm below is still cancelled.
        int permission = context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            try {
                locationManager.removeUpdates(pendingIntent);
            } catch (Exception e) {
                LogUtils.severe(TAG, e);
                errorDataService.broadcastErrorData(new ModelErrorData(e));
            }
        } else {
            ModelErrorData errorData = new ModelErrorData("Permission not granted: " + Manifest.permission.ACCESS_COARSE_LOCATION);
            errorDataService.broadcastErrorData(errorData);
        }

        // Cancelled regardless of permission, so no stale alarm fires after a reschedule or
        // cancel.
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public Object scheduleNetworkLocationRunnable(NetworkLocationRunnable networkLocationRunnable, long delayTime) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "scheduleNetworkLocationRunnable:delayTime=" + delayTime);

        Queue<InternalHolder> holders = mHolders;
        PendingIntent pendingIntent = mPendingIntent;

        if (holders == null || pendingIntent == null) {
            return null;
        }

        // The timestamp is wall-clock milliseconds, used by the receiver to measure how long the
        // holder has waited.
        InternalHolder holder = new InternalHolder();
        holder.mTimestamp = System.currentTimeMillis();
        holder.mNetworkLocationRunnable = networkLocationRunnable;
        holder.mDelayTime = delayTime;
        holders.add(holder);

        // Clears the previous wake-up before arming a new one; since all holders share the
        // PendingIntent, the newest schedule replaces any earlier one.
        removeUpdates(pendingIntent);

        boolean isOn = false;
        // Long delays use provider updates with the delay as minimum interval; if that fails
        // (disabled provider, no permission, exception) an alarm is used. For example, 30000 ms
        // goes straight to an alarm at 15000 ms.
        if (delayTime > 60000) {
            isOn = scheduleNetworkLocationUpdate(delayTime);
        }
        if (!isOn) {
            setAlarm(delayTime);
        }

        // The shared PendingIntent serves as the cancel token; null is returned after destroy.
        return pendingIntent;
    }

    /**
     * ACCESS_COARSE_LOCATION
     */
    boolean scheduleNetworkLocationUpdate(long delayTime) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "scheduleNetworkLocationUpdate:delayTime=" + delayTime);

        Context context = mContext;
        LocationManager locationManager = mLocationManager;
        PendingIntent pendingIntent = mPendingIntent;
        ErrorDataService errorDataService = mErrorDataService;

        if (context == null || locationManager == null || pendingIntent == null || errorDataService == null) {
            return false;
        }

        int permission = context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ModelErrorData errorData = new ModelErrorData("Permission not granted: " + Manifest.permission.ACCESS_COARSE_LOCATION);
            errorDataService.broadcastErrorData(errorData);
        } else {
            try {
                boolean enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (enabled) {
                    float minDistance = 0;
                    // A minimum distance of zero makes delivery depend on time only; this is the
                    // only path that returns true.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, delayTime, minDistance, pendingIntent);
                    return true;
                }
                LogUtils.log(TAG, ConfigurableLevel.FINE, "network provider disabled");
            } catch (Exception e) {
                LogUtils.severe(TAG, e);
                errorDataService.broadcastErrorData(new ModelErrorData(e));
            }
        }

        return false;
    }

    void setAlarm(long delayTime) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "setAlarm:delayTime=" + delayTime);

        AlarmManager alarmManager = mAlarmManager;
        PendingIntent pendingIntent = mPendingIntent;

        if (alarmManager == null || pendingIntent == null) {
            return;
        }

        // the alarm fires after at most 15 seconds
        if (delayTime > 15000) {
            delayTime = 15000;
        }

        // The elapsedRealtime base matches ELAPSED_REALTIME_WAKEUP, so the alarm wakes the device
        // and is unaffected by wall-clock changes.
        long triggerAtMillis = SystemClock.elapsedRealtime() + delayTime;
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Handles every broadcast of the intent action, whether it comes from a provider change, a
     * location update or an alarm.
     */
    static class InternalReceiver extends BroadcastReceiver {
        DefaultNetworkLocationRunnerService mRunnerService;

        InternalReceiver(DefaultNetworkLocationRunnerService runnerService) {
            mRunnerService = runnerService;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log(TAG, ConfigurableLevel.FINE, "onReceive:" + intent.getAction());

            DefaultNetworkLocationRunnerService runnerService = mRunnerService;

            WakeLockDataService wakeLockDataService = null;
            if (runnerService != null) {
                wakeLockDataService = runnerService.mWakeLockDataService;
            }
            String intentAction = null;
            if (runnerService != null) {
                intentAction = runnerService.mIntentAction;
            }
            Queue<InternalHolder> holders = null;
            if (runnerService != null) {
                holders = runnerService.mHolders;
            }
            PendingIntent pendingIntent = null;
            if (runnerService != null) {
                pendingIntent = runnerService.mPendingIntent;
            }

            // Each field is read once into a local; any null means the service has been destroyed.
            if (runnerService == null || wakeLockDataService == null || intentAction == null || holders == null || pendingIntent == null) {
                return;
            }

            // The wake lock is keyed by the intent action and released in finally, even if a
            // runnable throws.
            wakeLockDataService.requestWakeLock(intentAction);

            try {
                // Same lock as cancel, so marking and removal never interleave with this walk;
                // runnables run while the lock is held.
                synchronized (holders) {
                    Iterator<InternalHolder> iterator = holders.iterator();
                    while (iterator.hasNext()) {
                        InternalHolder holder = iterator.next();

                        if (holder.mCancelled == 1) {
                            iterator.remove();
                            continue;
                        }

                        long elapsedTime = System.currentTimeMillis() - holder.mTimestamp;
                        // A holder is due after 75% of its delay: with a delay of 120000,
                        // minDelayTime is 90000, so it runs once 90000 ms have passed.
                        long minDelayTime = (long) (holder.mDelayTime - holder.mDelayTime * 0.25);
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "elapsedTime=" + elapsedTime + ",delayTime=" + holder.mDelayTime + ",minDelayTime=" + minDelayTime);

                        // Provider status broadcast. If the holder is not due and the provider was
                        // turned off, it switches from updates to an alarm for the remaining time.
                        // If it is not due and the provider is on, nothing changes. A due holder
                        // runs plainly.
                        if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED)) {
                            boolean enabled = intent.getBooleanExtra(LocationManager.KEY_PROVIDER_ENABLED, false);
                            LogUtils.log(TAG, ConfigurableLevel.FINE, "network provider enabled:" + enabled);
                            if (elapsedTime < minDelayTime) {
                                if (!enabled) {
                                    runnerService.removeUpdates(pendingIntent);
                                    runnerService.setAlarm(holder.mDelayTime - elapsedTime);
                                }
                            } else {
                                iterator.remove();
                                runnerService.removeUpdates(pendingIntent);
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "[providerEnabled] delayTime exceeded; run() immediately");
                                holder.mNetworkLocationRunnable.run();
                            }
                        } else if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
                            if (elapsedTime < minDelayTime) {
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "[locationChanged] delayTime exceeds elapsedTime");
                                // Example: delay 300000, elapsed 200000, so min 225000 is not
                                // reached; delayAgain is 100000, which exceeds 60000, so updates
                                // are requested again. A smaller remainder uses an alarm.
                                long delayAgain = holder.mDelayTime - elapsedTime;
                                boolean isOn = false;
                                if (delayAgain > 60000) {
                                    isOn = runnerService.scheduleNetworkLocationUpdate(delayAgain);
                                }
                                if (!isOn) {
                                    runnerService.removeUpdates(pendingIntent);
                                    runnerService.setAlarm(delayAgain);
                                }
                            } else {
                                iterator.remove();
                                // Updates stop before the runnable runs, so it can schedule again
                                // without overlapping requests.
                                runnerService.removeUpdates(pendingIntent);

                                Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
                                ModelLocationData networkLocation = ServiceUtils.toNetworkLocationData(TAG, location);
                                // A fix that the conversion rejects still lets the runnable go
                                // ahead without location data.
                                if (networkLocation == null) {
                                    LogUtils.log(TAG, ConfigurableLevel.FINE, "[locationChanged] null network location; run() immediately");
                                    holder.mNetworkLocationRunnable.run();
                                } else {
                                    ModelLocationData curNetworkLocation = runnerService.mCurrentNetworkLocation;

                                    //same network location data repeated; run()
                                    if (curNetworkLocation == null || LocationFilter.notEqualLatLng(networkLocation, curNetworkLocation)) {
                                        runnerService.mCurrentNetworkLocation = networkLocation;

                                        LogUtils.log(TAG, ConfigurableLevel.FINE, "[locationChanged] runOnNetworkLocationData() immediately");
                                        holder.mNetworkLocationRunnable.runOnNetworkLocationData(networkLocation);
                                    } else {
                                        LogUtils.log(TAG, ConfigurableLevel.FINE, "[locationChanged] filtered network location; run() immediately");
                                        holder.mNetworkLocationRunnable.run();
                                    }
                                }
                            }
                        } else {
                            // Neither extra is present, so this is the alarm. A holder not yet due
                            // re-arms for the remaining time, capped at 15 s, which chains alarms
                            // for longer delays. A due holder runs.
                            if (elapsedTime < minDelayTime) {
                                runnerService.setAlarm(holder.mDelayTime - elapsedTime);
                            } else {
                                iterator.remove();
                                runnerService.removeUpdates(pendingIntent);
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "[alarm] run() immediately");
                                holder.mNetworkLocationRunnable.run();
                            }
                        }
                    }
                }
            } finally {
                wakeLockDataService.removeWakeLock(intentAction);
            }
        }
    }

    /**
     * mCancelled is 0, or 1 once marked by cancel. mDelayTime is the requested delay in ms and
     * mTimestamp the wall-clock scheduling time.
     */
    static class InternalHolder {
        int mCancelled;
        long mDelayTime;
        long mTimestamp;
        NetworkLocationRunnable mNetworkLocationRunnable;
    }
}
