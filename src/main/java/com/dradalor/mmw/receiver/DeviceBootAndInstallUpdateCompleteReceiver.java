/*
 * Restores app state after the device boots or the app package is replaced. If a default system
 * exists, setup counts as done: the scene notification is shown again when the user enabled it,
 * periodic widget updates are scheduled when a widget or notification is configured, and the
 * remote pairing flag is read. The intent action is then logged; after a package replacement, app
 * tips are handled and the internal storage size is sent as an analytics profile attribute.
 * Widgets are refreshed for every broadcast, and with remote pairing the stored geofence is
 * cleaned and registered again through a TaskComposer chain.
 */
package com.dradalor.mmw.receiver;

import android.content.Context;
import android.content.Intent;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.GeofencingBatteryOptimizationWhitelistInfoActivity;
import com.dradalor.mmw.business.callables.GeofenceCleanCallable;
import com.dradalor.mmw.business.callables.GeofenceSaveCallable;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.FileUtils;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.geofencing.GeofencingUtils;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.mmw.helper.AppHelper;
import com.dradalor.mmw.notification.AppGuideManager;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.service.ScheduleWorkHelper;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.taskframework.TaskComposer;

public class DeviceBootAndInstallUpdateCompleteReceiver extends BaseReceiver {
    private static final String TAG = DeviceBootAndInstallUpdateCompleteReceiver.class.getSimpleName();

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        LoggingManager.i(TAG, "onBroadcastReceive");

        // Both flags stay false without a default system, which skips the tips and all geofence
        // work below.
        boolean isAppCompletedSetup = false;
        boolean isRemotePairingEnabled = false;
        IConnectable system = AppHelper.getDefaultSystem();
        if (system != null) {
            isAppCompletedSetup = true;
            isRemotePairingEnabled = system.hasRemotePairing();
            UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();
            if (userPreferenceEntity.getIsSceneNotificationEnabled()) {
                AppNotificationManager.showSceneNotification(context);
            }
            boolean isWidgetOrNotificationConfigured = system.isSceneWidgetOrNotificationConfigured(context);
            if (isWidgetOrNotificationConfigured) {
                LoggingManager.i(TAG, "Widget or Notification found configured, scheduling the job");
                ScheduleWorkHelper.Companion.schedulePeriodicWidgetUpdate(context, 15L);
            }
        }

        // A null action is only logged; the widget refresh and geofence steps still run.
        if (intent.getAction() == null) {
            LoggingManager.e(TAG, "Intent had no action associated with it");
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            LoggingManager.i(TAG, "Device Rebooted");
        } else if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            LoggingManager.i(TAG, "App updated");

            // If the user has completed the setup flow, handle the app tips for them
            if (isAppCompletedSetup) {
                AppGuideManager.getInstance().handleTips();
            }

            // Get the size of the current app working directory to measure application growth
            try {
                // Any exception from measuring the directory is caught and logged, so the rest of
                // the broadcast handling still runs.
                long sizeOfAppDirBytes = FileUtils.getSizeOfInternalDirectoryInBytes(context);
                LoggingManager.i(TAG, "Size of internal storage post update in bytes: " + sizeOfAppDirBytes);
                DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_internal_storage_usage), sizeOfAppDirBytes);
            } catch (Exception e) {
                // Catching here just to ensure the measurement doesn't cause an unexpected failure.
                LoggingManager.i(TAG, "Got exception measuring size of internal directory:", e);
            }
        } else {
            // Any other action is only logged.
            LoggingManager.i(TAG, intent.getAction());
        }

        // Update the application widgets to restore the state.
        AppNotificationManager.updateWidget(context, false);

        // If remote pairing is enabled, we need to clean and register geofences
        if (isRemotePairingEnabled) {
            // Exceptions from loading or queuing geofence work are caught and logged, so the
            // receiver returns normally.
            try {
                LutGeofence lutGeofence = LutGeofence.load();
                TaskComposer taskComposer = new TaskComposer();

                // Cleaning is queued only when a stored geofence row has an id.
                if (lutGeofence.getId() != null) {
                    // In order to register the geofences again, we need to clean them up first, ensuring the
                    // GeofencingProvider doesn't reject a set with duplicate IDs
                    taskComposer.followWith(true, new GeofenceCleanCallable(lutGeofence,
                            new GoogleGeofencingProvider(context)));
                }

                // Saving is queued after the clean step, so re-registration runs only after the
                // old set is removed.
                if (GeofencingUtils.isGeofenceConfigured(lutGeofence)) {
                    taskComposer.followWith(true, new GeofenceSaveCallable(context,
                            lutGeofence,
                            new GoogleGeofencingProvider(context)));

                    // The doze warning is shown only when a geofence is configured and the device
                    // is at risk from doze.
                    if (GeofencingUtils.isDeviceAtRiskFromDoze(context)) {
                        String title = context.getString(R.string.notification_title_geofencing_blocked_by_doze);
                        String message = context.getString(R.string.notification_message_battery_optimizations_will_prevent_connecting);

                        Intent notifyIntent = new Intent(context, GeofencingBatteryOptimizationWhitelistInfoActivity.class);
                        // Tells the launched activity that it was opened from this notification.
                        notifyIntent.putExtra("from_notification", true);

                        AppNotificationManager.showGeofenceErrorNotification(title, message, context, notifyIntent);
                        DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_geofencing_doze_error_notification_shown));
                    }
                }

                // Runs the queued callables in the order they were added.
                taskComposer.execute();
            } catch (Exception e) {
                LoggingManager.e(TAG, "failed to load geofence on boot", e);
            }
        }

    }

}
