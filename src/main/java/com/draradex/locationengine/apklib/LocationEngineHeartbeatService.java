package com.draradex.locationengine.apklib;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.draradex.locationengine.apklib.util.GoogleUtils;
import com.draradex.locationengine.apklib.util.ServiceUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.List;

/**
 * Before Android O, and only when background_service is false, this service takes the shared
 * foreground notification and starts LocationEngineService with "heartbeat". LocationEngineService
 * then answers with "shutdown", and this service waits until both are foreground before it drops
 * its own foreground state and stops.
 */
public class LocationEngineHeartbeatService extends Service {

    static final String TAG = LocationEngineHeartbeatService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // don't bind
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        String action = intent != null ? intent.getAction() : null;

        if ("heartbeat".equals(action)) {

            Notification notification;
            PendingIntent pendingIntent;

            int flags1 = GoogleUtils.appendMutability(PendingIntent.FLAG_UPDATE_CURRENT);
            // Same request code and target as in LocationEngineService, so with
            // FLAG_UPDATE_CURRENT both classes refer to one PendingIntent.
            pendingIntent = PendingIntent.getService(this, LocationEngineService.REQUEST_CODE_HEARTBEAT_SERVICE, new Intent(this, LocationEngineService.class), flags1);

            notification = ServiceUtils.getNotification(TAG, this, pendingIntent);

            // With no notification this command does nothing: no foreground state and no heartbeat
            // sent on to LocationEngineService.
            if (notification != null) {

                // Uses the same NOTIFICATION_ID as LocationEngineService.
                startForeground(LocationEngineService.NOTIFICATION_ID, notification);
                Intent intent1 = new Intent(this, LocationEngineService.class);

                intent1.setAction("heartbeat");
                startService(intent1);
            }
        } else if ("shutdown".equals(action)) {

            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final String locationEngineServiceClassName = LocationEngineService.class.getName();
            final String locationEngineHeartbeatServiceClassName = LocationEngineHeartbeatService.class.getName();
            final String packageName = getPackageName();
            final long timestamp = System.currentTimeMillis();
            // The timestamp gives each shutdown request its own thread name and starts the 60 s
            // deadline.
            final HandlerThread handlerThread = new HandlerThread("LocationEngineHeartbeatServiceShutdownThread" + timestamp);
            handlerThread.start();
            new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message message) {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "shutting down hearbeat");
                    boolean success = false;
                    // Each message repeats the full scan, so a retry sees fresh foreground states.
                    List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
                    int size = runningServiceInfos != null ? runningServiceInfos.size() : 0;
                    ActivityManager.RunningServiceInfo runningServiceInfo;
                    ComponentName componentName;
                    String pn;
                    String cn;
                    boolean foreground;
                    int[] foregrounds1 = null;
                    int[] foregrounds2 = null;
                    if (size > 0) {
                        for (int i = 0; i < size; ++i) {
                            runningServiceInfo = runningServiceInfos.get(i);
                            componentName = runningServiceInfo.service;
                            pn = componentName.getPackageName();
                            if (packageName.equals(pn)) {
                                cn = componentName.getClassName();
                                foreground = runningServiceInfo.foreground;
                                if (locationEngineServiceClassName.equals(cn)) {
                                    foregrounds1 = new int[] { foreground ? 1 : 0 };
                                } else if (locationEngineHeartbeatServiceClassName.equals(cn)) {
                                    foregrounds2 = new int[] { foreground ? 1 : 0};
                                }
                                // The scan stops once both services have been seen, whether or not
                                // both are foreground.
                                if (foregrounds1 != null && foregrounds2 != null) {
                                    if (foregrounds1[0] == 1 && foregrounds2[0] == 1) {
                                        success = true;
                                        stopForeground(true);
                                        LogUtils.log(TAG, ConfigurableLevel.FINE, "shutdown heartbeat success");
                                        break;
                                    }
                                    // both services found, but not both in the foreground yet
                                    break;
                                }
                            }
                        }
                    }
                    boolean kill = false;
                    if (success) {
                        kill = true;
                    } else {
                        if (foregrounds1 != null && foregrounds2 != null) {
                            // The deadline counts from the "shutdown" command, not from this scan.
                            // With 1000 ms retries that is about 60 attempts before giving up.
                            if (System.currentTimeMillis() - timestamp > 60000) {
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "shutdown heartbeat failed; elapsedTime");
                                // Only this service's foreground state is dropped.
                                // LocationEngineService is left as it is.
                                if (foregrounds2[0] == 1) {
                                    stopForeground(true);
                                }
                                kill = true;
                            } else {
                                // try again
                                sendEmptyMessageDelayed(0, 1000);
                            }
                        } else {
                            LogUtils.log(TAG, ConfigurableLevel.FINE, "shutdown heartbeat failed; one or more service(s) not running");
                            kill = true;
                        }
                    }
                    // The thread quits only here. While a retry is pending it must stay alive to
                    // deliver the delayed message.
                    if (kill) {
                        handlerThread.quit();
                        stopSelf();
                    }
                }
            }.sendEmptyMessage(0);
        }
        // A killed heartbeat service is not recreated by the system.
        return START_NOT_STICKY;
    }
}
