package com.draradex.locationengine.apklib.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.draradex.locationengine.apklib.LocationEngineApplication;
import com.draradex.locationengine.lib.LocationEngineBaseContext;
import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

public class ServiceUtils {
    
    /**
     * Private constructor to prevent instantiation.
     */
    private ServiceUtils() {
        
        // do nothing
    }
    
    /**
     * Retrieves the application name from the package manager.
     *
     * @param logTag  label for log messages
     * @param context {@link Context} for accessing package manager
     * @return        friendly name of the application as defined by the application developer
     */
    static String getApplicationName(String logTag, Context context) {
        
        // The package name is the fallback when the label is missing, blank or cannot be read.
        String answer = context.getPackageName();
        
        try {
            final String packageName = answer;
            
            final PackageManager packageManager = context.getPackageManager();
            
            ApplicationInfo applicationInfo = packageManager != null ? packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA) : null;
            if (applicationInfo != null) {
                CharSequence charSequence = packageManager.getApplicationLabel(applicationInfo);
                if (charSequence != null) {
                    String applicationName = charSequence.toString();
                    if (applicationName.trim().length() != 0) {
                        answer = applicationName;
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup failure is logged, and the package name is returned.
            LogUtils.severe(logTag, e);
        }
        
        return answer;
    }
    
    /**
     * Retrieves the notification from the application's application as referenced by the resource names specified in the
     * properties file.
     * 
     * @param logTag        label for log messages
     * @param context       {@link Context} for accessing resources
     * @param notificationPendingIntent the notification pending intent
     * @return the notification from the application's application as referenced by the resource names specified in the properties file
     */
    public static Notification getNotification(String       logTag,
                                               Context context, PendingIntent notificationPendingIntent) {

        final LocationEngineApplication locationEngineApplication = LocationEngineApplication.getInstance();
        final LocationEngineBaseContext locationEngineBaseContext = locationEngineApplication != null ? locationEngineApplication.getBaseContext() : null;
        final LocationEngineProperties locationEngineProperties = locationEngineBaseContext != null ? locationEngineBaseContext.getLocationEngineProperties() : null;
        
        Notification answer = null;
        
        // Returns null when the application, its base context or its properties are not yet
        // available.
        if (locationEngineProperties != null) {
            final Resources resources = context.getResources();
            final String packageName = context.getPackageName();
            
            // The default name includes its type prefix, which is why getIdentifier is called with
            // a null type below.
            final String iconName = locationEngineProperties.getStringProperty("icon_name", "drawable/draradex");
            final String tickerText = locationEngineProperties.getStringProperty("ticker_text");
            final String contentTitle = locationEngineProperties.getStringProperty("content_title");
            final String contentText = locationEngineProperties.getStringProperty("content_text");
            final String channelId = locationEngineProperties.getStringProperty("channel_id");
            
            final int iconId = resources.getIdentifier(iconName, null, packageName);
            // getIdentifier returns 0 when no resource matches, and a 0 marks "not a resource
            // name".
            final int tickerTextId = tickerText != null ? resources.getIdentifier(tickerText, "string", packageName) : 0;
            final int contentTitleId = contentTitle != null ? resources.getIdentifier(contentTitle, "string", packageName) : 0;
            final int contentTextId = contentText != null ? resources.getIdentifier(contentText, "string", packageName) : 0;
            
            // A property value is tried first as a string resource name and otherwise used as
            // literal text. For example, "notif_title" shows the string resource notif_title if
            // one exists, and otherwise the text "notif_title".
            String _tickerText = tickerTextId != 0 ? resources.getString(tickerTextId) : locationEngineProperties.getStringProperty("ticker_text");
            String _contentTitle = contentTitleId != 0 ? resources.getString(contentTitleId) : locationEngineProperties.getStringProperty("content_title");
            String _contentText = contentTextId != 0 ? resources.getString(contentTextId) : locationEngineProperties.getStringProperty("content_text");
            
            final int contentCollapsedViewId = resources.getIdentifier("layout/geofencing_notification_collapsed", "layout", packageName);
            final int contentBigViewId = resources.getIdentifier("layout/geofencing_notification_expanded", "layout", packageName);
            
            // fallback to application name only
            if ((_tickerText == null) || (_contentTitle == null) || (_contentText == null)) {
                // Looked up only when at least one text is missing, to avoid a package manager
                // call otherwise.
                final String applicationName = ServiceUtils.getApplicationName(logTag, context);
                if (_tickerText == null) { _tickerText = applicationName + " powered by Draradex"; }
                if (_contentTitle == null) { _contentTitle = applicationName; }
                if (_contentText == null) { _contentText = applicationName + " powered by Draradex"; }
            }
            
            RemoteViews contentBigView = new RemoteViews(packageName, contentBigViewId);
            
            contentBigView.setTextViewText(resources.getIdentifier("content_text_view", "id", packageName), _contentText);
            
            // The channel ID comes from the properties and may be null.
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(_contentTitle)
                    .setSmallIcon(iconId)
                    .setCustomContentView(new RemoteViews(packageName, contentCollapsedViewId))
                    .setTicker(_tickerText)
                    .setWhen(System.currentTimeMillis())
                    .setSubText(_contentTitle)
                    .setContentIntent(notificationPendingIntent)
                    .setShowWhen(false)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCustomBigContentView(contentBigView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            answer = notificationBuilder.build();
        }
        
        return answer;
    }
    
    /**
     * Converts the Draradex location data to the Android format.
     *
     * @param  locationData Draradex location data
     * @return              Draradex location in the Android format
     */
    public static Location toLocation(ModelLocationData locationData) {
        
        // A null locationData throws. The double speed, bearing and accuracy are narrowed to
        // float.
        Location location = new Location(locationData.getProviderString());
        location.setLatitude(locationData.getLatitude());
        location.setLongitude(locationData.getLongitude());
        location.setAltitude(locationData.getAltitude());
        location.setSpeed((float) locationData.getSpeed());
        location.setBearing((float) locationData.getBearing());
        location.setAccuracy((float) locationData.getAccuracy());
        location.setTime(locationData.getTimestamp());
        location.setElapsedRealtimeNanos(locationData.getElapsedRealtimeNanos());
        
        return location;
    }
    
    /**
     * Converts the Android location data to the Draradex format.
     *
     * @param  logTag              label for log messages
     * @param  location             Android location data
     * @return                      Android location data in the Draradex format
     */
    public static ModelLocationData toNetworkLocationData(final String logTag, Location location) {
        
        ModelLocationData _location = null;
        
        if (location != null) {
            long timestamp = System.currentTimeMillis();
            
            _location = new ModelLocationData();
            // Clamping keeps a fix from appearing newer than the current wall-clock time.
            _location.setTimestamp(Math.min(timestamp, location.getTime())); // location time should not be in the future
            _location.setProvider(ModelLocationData.getProviderCode(location.getProvider()));
            _location.setLatitude(location.getLatitude());
            _location.setLongitude(location.getLongitude());
            _location.setAltitude(location.getAltitude());
            _location.setSpeed(location.getSpeed());
            _location.setBearing(location.getBearing());
            _location.setAccuracy(location.getAccuracy());
            
            // From here on, timestamp holds elapsed realtime in nanoseconds, not wall-clock
            // milliseconds.
            timestamp = SystemClock.elapsedRealtimeNanos();
            long elapsedRealtimeNanos = Math.min(timestamp, location.getElapsedRealtimeNanos()); // elapsed realtime should not be in the
            // future
            _location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
            
            // compute age in milliseconds
            long age = (timestamp - elapsedRealtimeNanos) / 1000000L;
            // The age is never negative because of the clamp. For example, now = 5,000,000,000 ns
            // and fix = 3,500,000,000 ns give 1,500 ms.
            _location.setAge(age);
            
            LogUtils.log(logTag, ConfigurableLevel.FINE, "age[elapsedRealtimeNanos]=" + _location.getAge());
        }
        
        return _location;
    }
    
    /**
     * Unregisters the specified broadcast receiver.
     *
     * @param logTag           label for log messages
     * @param context          {@link Context} for accessing the broadcast manager
     * @param broadcastReceiver broadcast receiver to unregister
     */
    public static void unregisterReceiver(final String          logTag,
                                          Context context,
                                          BroadcastReceiver broadcastReceiver) {
        
        try {
            // Unregistering a receiver that is not registered throws. That case is logged and
            // otherwise ignored.
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.severe(logTag, e);
        }
    }
}
