package com.dradalor.mmw.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dradalor.mmw.BaseApplication;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;
import com.dradalor.mmw.notification.AppNotificationManager;

/**
 * Alarm-driven setup reminder. The notification is shown only while the app is backgrounded.
 */
public class SetupReminderReceiver extends BaseReceiver {
    private static final String LOGGER_TAG = SetupReminderReceiver.class.getSimpleName();

    /**
     * This will cancel the scheduled reminder for the setup "update".
     *
     * @param context the context.
     */
    public static void cancelReminderForUpdate(Context context) {
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(appContext, SetupReminderReceiver.class);
        // With FLAG_NO_CREATE the result is null when no reminder is pending, and then nothing is
        // cancelled. The reminder notification is hidden in every case.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext,
                0,
                intent,
                PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_NO_CREATE));

        if (null != alarmManager && null != alarmIntent) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        } else {
            LoggingManager.e(LOGGER_TAG, "Unable to cancel reminder for update.  Alarm manager was null.");
        }

        AppNotificationManager.hideSetupReminderNotification(context);
    }

    /**
     * This will schedule a reminder for the setup "update".
     * When this reminder is received we look to see if we are in the background
     * and if we are then show the notification.
     *
     * @param context the context.
     * @param timeInMilliseconds the wall clock time at which the reminder fires.
     */
    public static void scheduleAReminderForUpdate(Context context, long timeInMilliseconds) {
        Context appContext = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(appContext, SetupReminderReceiver.class);
        // Uses the same intent and request code 0 as the cancel path, so that path finds this
        // PendingIntent. FLAG_UPDATE_CURRENT reuses an existing one, and scheduling again replaces
        // the earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext,
                0,
                intent,
                PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_UPDATE_CURRENT));

        if (null != alarmManager) {
            // RTC_WAKEUP reads the time as wall clock and wakes the device when it fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMilliseconds, alarmIntent);
        } else {
            LoggingManager.e(LOGGER_TAG, "Unable to schedule reminder for update. Alarm manager was null.");
        }
    }

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        // A null backgrounded state is treated as foreground, so no notification is shown.
        boolean isActivityInBackground = Boolean.TRUE.equals(BaseApplication.getInstance().getAppBackgrounded());
        LoggingManager.e(LOGGER_TAG, "Broadcast received.  App in background? : " + isActivityInBackground);

        if (isActivityInBackground) {
            AppNotificationManager.showIncompleteSetupReminderNotification(context);
        }
    }
}
