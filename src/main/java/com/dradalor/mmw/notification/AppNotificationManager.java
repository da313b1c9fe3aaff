/*
 * Static helpers that build, post and cancel the app's notifications, open the system notification
 * settings, and push refreshes to the scene widgets. Notifications go to three channels, general,
 * background and scene, which createNotificationChannels must register on API 26 and above before
 * anything is posted to them. Most notifications are posted under a string tag with the shared id
 * APP_NOTIFICATION_ID. A tag and id pair holds at most one notification, so posting again replaces
 * it, and each hide method cancels by the same pair. refreshNotificationAndWidget ties the scene
 * notification, periodic widget work and widget broadcasts together.
 */
package com.dradalor.mmw.notification;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.geofencing.GeofenceEvent;
import com.dradalor.mmw.launch.view.SplashActivity;
import com.dradalor.mmw.service.NotificationIntentService;
import com.dradalor.mmw.service.ScheduleWorkHelper;
import com.dradalor.mmw.view.NotificationRemoteView;
import com.dradalor.mmw.widget.SceneWidgetColumn1;
import com.dradalor.mmw.widget.SceneWidgetColumn2;
import com.dradalor.mmw.widget.SceneWidgetColumn3;
import com.dradalor.mmw.widget.SceneWidgetColumn4;

import java.util.List;

public class AppNotificationManager
{
    public final static int ONGOING_NOTIFICATION_ID = 1575655196;
    public final static int DRARADEX_NOTIFICATION_ID = 1934339;
    /**
     * The tag under which showGeofenceErrorNotification posts.
     */
    private final static String NETWORK_NOTIFICATION_TAG = "com.dradalor.mmw.network";
    private final static String SETUP_REMINDER_NOTIFICATION_TAG = "com.dradalor.mmw.setup_reminder";
    /**
     * Used by both showLightsOnNotification and hideGeofenceNotification, so hiding removes the
     * lights-on notification.
     */
    private final static String GEOFENCE_NOTIFICATION_TAG = "com.dradalor.mmw.geofence";
    private final static String SCENE_NOTIFICATION_TAG = "com.dradalor.mmw.scene";
    private final static String SECURE_AWAY_NOTIFICATION_TAG = "com.dradalor.mmw.secure_away";
    /**
     * Shared by all tagged notifications; only the tag tells them apart.
     */
    private final static int APP_NOTIFICATION_ID = 7;

    // Notification channel ids
    private static final String CHANNEL_GENERAL = "7006407c-db99-4775-bcb7-e5f6896b1245";
    /**
     * Channel for foreground-service notifications; both getForegroundServiceNotification
     * overloads build on it.
     */
    private final static String CHANNEL_BACKGROUND = "61a2ce18-c286-11e8-a355-529269fb1459";
    /**
     * Channel for the ongoing scene notification; openSceneChannelSettings opens this one
     * directly.
     */
    private final static String CHANNEL_SCENE = "1586686c-666c-11ed-9022-0242ac120002";

    private final static String TAG = "AppNotificationManager";

    /**
     * Returns the notification without posting it; tapping it opens SplashActivity.
     */
    public static Notification getForegroundServiceNotification(Context context, String title, String contentText)
    {
        Intent notificationIntent = new Intent(context, SplashActivity.class);

        // Both overloads use request code 0 with equal intents, so the system gives them the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntentUtilsKt.appendImmutablity(0));

        return new NotificationCompat.Builder(context, CHANNEL_BACKGROUND)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Same as the overload above, but the notification has no title.
     */
    public static Notification getForegroundServiceNotification(Context context, String contentText)
    {
        Intent notificationIntent = new Intent(context, SplashActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntentUtilsKt.appendImmutablity(0));

        return new NotificationCompat.Builder(context, CHANNEL_BACKGROUND)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pendingIntent)
                .build();
    }

    public static boolean areNotificationsEnabled(Context context)
    {
        // Below API 33 this returns the user's app-wide notification switch. From API 33 it only
        // checks whether POST_NOTIFICATIONS is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            return notificationManager.areNotificationsEnabled();
        }
        else
        {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Registers three channels, all at low importance and without launcher badges; the general
     * channel gets no description. Creating a channel whose id already exists does not change its
     * importance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannels(Context context)
    {

        // Create the NotificationChannel
        CharSequence general_name = context.getString(R.string.channel_general_title);
        int general_importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_GENERAL, general_name, general_importance);
        mChannel.setShowBadge(false);

        CharSequence name = context.getString(R.string.channel_background_title);
        String description = context.getString(R.string.channel_background_description);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(CHANNEL_BACKGROUND, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(false);

        CharSequence name2 = context.getString(R.string.channel_dradalor_scenes_title);
        String description2 = context.getString(R.string.channel_dradalor_scenes_description);
        int importance2 = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel2 = new NotificationChannel(CHANNEL_SCENE, name2, importance2);
        channel2.setDescription(description2);
        channel2.setShowBadge(false);

        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        NotificationManager notificationManager = context.getApplicationContext().getSystemService(NotificationManager.class);
        // If no NotificationManager is returned, no channel is registered and nothing fails.
        if (notificationManager != null)
        {
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.createNotificationChannel(channel);
            notificationManager.createNotificationChannel(channel2);

        }

    }

    public static void hideGeofenceNotification(Context context)
    {
        // Cancels the lights-on notification, which is posted under the geofence tag; if the
        // manager is null, nothing happens.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(GEOFENCE_NOTIFICATION_TAG, APP_NOTIFICATION_ID);
        }
    }

    public static void hideSceneNotification(Context context)
    {
        // Cancels only the scene-tagged notification; the periodic widget work scheduled in
        // refreshNotificationAndWidget is left as it is.
        LoggingManager.i(TAG, "hiding scene notification");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(SCENE_NOTIFICATION_TAG, APP_NOTIFICATION_ID);
        }
    }

    public static void hideSecureAwayNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(SECURE_AWAY_NOTIFICATION_TAG, APP_NOTIFICATION_ID);
        }
    }

    public static void hideSetupReminderNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.cancel(SETUP_REMINDER_NOTIFICATION_TAG, APP_NOTIFICATION_ID);
        }
    }

    /**
     * Logs the name and importance of each registered channel, then whether notifications are
     * enabled for the whole app.
     */
    public static void logNotificationChannels(Context context)
    {
        // logging channels
        NotificationManager notificationManager = context.getApplicationContext().getSystemService(NotificationManager.class);
        if (notificationManager != null)
        {
            List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
            for (NotificationChannel notificationChannel : notificationChannelList)
            {
                String log = String.format("Channel \"%s\" importance level: %s ", notificationChannel.getName(), notificationChannel.getImportance());
                LoggingManager.i(TAG, log);
            }
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        String enabled = notificationManagerCompat.areNotificationsEnabled() ? "Enabled" : "Disabled";
        LoggingManager.i(TAG, "App wide notifications " + enabled);
    }

    public static void openNotificationSettings(Context context)
    {
        // Opens the system notification settings page for this package.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openSceneChannelSettings(Context context)
    {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_SCENE);
        context.startActivity(intent);
    }

    /**
     * The scene notification and the periodic widget work happen only when the saved preference
     * enables it. A preference that was never loaded throws IllegalStateException; it is logged
     * and both steps are skipped. The widget broadcast at the end still runs either way, with
     * isRefreshing false.
     */
    public static void refreshNotificationAndWidget(Context context)
    {
        try
        {
            UserPreferenceEntity userPreferenceEntity = UserPreferenceEntity.load();

            if (userPreferenceEntity.getIsSceneNotificationEnabled())
            {
                showSceneNotification(context);

                // Passes 15 as the period to ScheduleWorkHelper, which handles the unit and
                // scheduling.
                ScheduleWorkHelper.Companion.schedulePeriodicWidgetUpdate(context, 15L);
            }
        }
        catch(IllegalStateException e)
        {
            // User preference has not been loaded
            LutLog.e(TAG, "Unable to load user preference");
        }

        updateWidget(context, false);
    }

    public static void showGeofenceErrorNotification(String title, String text, Context context, Intent resultIntent)
    {

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for the intent's target before it, so Back from the
        // opened screen goes through those parents.
        stackBuilder.addNextIntentWithParentStack(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of the
        // pending intent already issued.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_GENERAL);
        mBuilder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setContentIntent(resultPendingIntent)
                .setDefaults(android.app.Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.notify(NETWORK_NOTIFICATION_TAG, APP_NOTIFICATION_ID, mBuilder.build());
        }
    }

    /**
     * Each call posts a new notification instead of replacing one. The id comes from the current
     * time in milliseconds cast to int, so calls in different milliseconds get different ids. The
     * same id goes to buildUpon and to notify, so the notification can refer to itself. The
     * notificationId argument goes only to GeofenceFeedbackNotification.
     */
    public static void showGeofenceFeedbackNotification(Context context, GeofenceEvent geofenceEvent, int notificationId)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_GENERAL);
        int identifier = (int) System.currentTimeMillis();
        GeofenceFeedbackNotification notification = new GeofenceFeedbackNotification(context, geofenceEvent, notificationId);
        notification.buildUpon(builder, identifier);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify("DRADALOR_FEEDBACK_NOTIFICATION", identifier, builder.build());
    }

    public static void showIncompleteSetupReminderNotification(Context context)
    {
        Intent splashActivityIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
        // The stack holds SplashActivity's declared parents, then SplashActivity itself, so a tap
        // opens the splash screen with that back stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(splashActivityIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_GENERAL);
        String message = context.getString(R.string.notification_text_bridge_upgrade);
        builder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.notification_text_bridge_upgrade_title))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null)
        {
            manager.notify(SETUP_REMINDER_NOTIFICATION_TAG, AppNotificationManager.APP_NOTIFICATION_ID, builder.build());
        }
    }

    public static void showLightsOnNotification(String notificationText, Context context)
    {
        Intent packageLaunchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getString(R.string.package_name_caseta_app));
        // The package name comes from a string resource. If it has no launch intent, for example
        // because the app is not installed, the notification gets no content intent.
        PendingIntent resultPendingIntent = packageLaunchIntent == null ? null : PendingIntent.getActivity(context, 0, packageLaunchIntent, PendingIntentUtilsKt.appendImmutablity(0));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_GENERAL);
        builder.setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.notification_title_lights_on))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setContentText(notificationText)
                .setContentIntent(resultPendingIntent)
                .setDefaults(android.app.Notification.DEFAULT_SOUND)
                .setAutoCancel(true);

        Intent serviceLightsOff = new Intent(context, NotificationIntentService.class);
        // Sets the intent's own URI as its data. PendingIntent matching compares data, so this
        // turns-off action is kept apart from other service intents to the same class.
        serviceLightsOff.setData(Uri.parse(serviceLightsOff.toUri(Intent.URI_INTENT_SCHEME)));
        serviceLightsOff.setAction("action_lights_off");
        // FLAG_CANCEL_CURRENT drops any earlier pending intent that matches before a new one is
        // made.
        PendingIntent pendingIntentService = PendingIntent.getService(context, 0, serviceLightsOff, PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_CANCEL_CURRENT));
        builder.addAction(R.drawable.notification_icon, context.getString(R.string.notification_action_label_turn_off), pendingIntentService);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.notify(GEOFENCE_NOTIFICATION_TAG, APP_NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * Builds the ongoing scene notification from custom views. The layout is inflated with the
     * flag true for the expanded view and false for the compact one.
     */
    public static void showSceneNotification(Context context)
    {
        LoggingManager.i(TAG, "showing scene notification");

        NotificationRemoteView bigView = new NotificationRemoteView(context.getPackageName(), R.layout.scene_notification, true);
        bigView.initView(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_SCENE)
                .setContentTitle(context.getString(R.string.header_scenes))
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true);

        // Before API 31 only the expanded view is shown; from API 31 the system gets separate
        // compact and expanded views.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) // Android 11 and lower: single content view
        {
            builder.setContent(bigView);
        }
        else // Android 12 and higher: separate compact and expanded views
        {
            NotificationRemoteView smallView = new NotificationRemoteView(context.getPackageName(), R.layout.scene_notification, false);
            smallView.initView(context);

            builder
                    .setCustomContentView(smallView)
                    .setCustomBigContentView(bigView);
        }

        Notification notification = builder.build();
        // Sets the ongoing flag on the built notification itself, so the user cannot swipe it
        // away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            notificationManager.notify(SCENE_NOTIFICATION_TAG, APP_NOTIFICATION_ID, notification);
        }
    }

    /**
     * Works through four widget provider classes in turn. For each, it reads the widget ids placed
     * for that provider and sends an explicit ACTION_APPWIDGET_UPDATE broadcast with those ids and
     * the is_refreshing flag. A broadcast is sent even when a provider has no ids. The id counts
     * are added up and stored as an analytics profile attribute.
     */
    public static void updateWidget(Context context, boolean isRefreshing)
    {
        Intent intent = new Intent(context, SceneWidgetColumn1.class);
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn1.class));
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("is_refreshing",isRefreshing);
        context.sendBroadcast(intent);

        // Starts the running total. Example: 2 widgets of the first provider, 0 of the second, 1
        // of the third and 0 of the fourth give a total of 3.
        int numWidgetsInstalled = widgetIds.length;
        intent = new Intent(context, SceneWidgetColumn2.class);
        widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn2.class));
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("is_refreshing",isRefreshing);
        context.sendBroadcast(intent);
        numWidgetsInstalled += widgetIds.length;

        intent = new Intent(context, SceneWidgetColumn3.class);
        widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn3.class));
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("is_refreshing",isRefreshing);
        context.sendBroadcast(intent);
        numWidgetsInstalled += widgetIds.length;

        intent = new Intent(context, SceneWidgetColumn4.class);
        widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn4.class));
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("is_refreshing",isRefreshing);
        context.sendBroadcast(intent);

        numWidgetsInstalled += widgetIds.length;
        // The total is widened to long before it is stored as the profile attribute.
        long numWidgets = numWidgetsInstalled;

        DradalorAnalytics.setProfileAttribute(AnalyticsConstants.getString(R.string.analytics_profile_android_widget_configured), numWidgets);
    }
}
