/*
 * Builds a feedback notification that asks whether the user entered or left home at the current
 * date and time. It offers three buttons: yes, no and not sure. Each button is a broadcast intent
 * to NotificationFeedbackReceiver with the geofence feedback action, the answer as its "ACTION"
 * extra and the notification id as a second extra. The constructor fills the title, message and
 * buttons of the base class, so buildUpon can be called right after construction.
 */
package com.dradalor.mmw.notification;

import android.content.Context;
import android.content.Intent;

import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.geofencing.GeofenceEvent;
import com.dradalor.mmw.receiver.NotificationFeedbackReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Feedback notification asking whether a geofence transition was detected correctly.
 */
public class GeofenceFeedbackNotification extends BaseFeedbackNotification {

    /**
     * Holds no format specifiers, so formatting it with the status returns the text unchanged.
     */
    private static final String GEOFENCE_NOTIFICATION_TITLE = "Example Tester Feedback";
    private static final String GEOFENCE_NOTIFICATION_MESSAGE = "We're testing geofencing.  It looks like you %s home on %s at %s.  Is this correct?";

    public static final String GEOFENCE_FEEDBACK_ACTION = "Geofence Feedback Action";

    public GeofenceFeedbackNotification(Context context, GeofenceEvent event, int notificationId) {
        // Runs first so that getContext, used by createButtonIntent, is already set when the
        // buttons are created.
        super(context);
        final Intent[] buttons = new Intent[] {
            createButtonIntent(AnalyticsConstants.getString(R.string.analytics_attr_value_yes), notificationId),
            createButtonIntent(AnalyticsConstants.getString(R.string.analytics_attr_value_no), notificationId),
            createButtonIntent(AnalyticsConstants.getString(R.string.analytics_feedback_not_sure), notificationId)
        };
        // The date uses the device locale's default style, and the time uses "h:mm a", such as
        // "3:07 PM". Both show the moment of construction, not a time read from the event.
        SimpleDateFormat localDateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
        DateFormat timeFormat = new SimpleDateFormat("h:mm a");
        Date now = new Date();

        String status;
        // Transition type 0 is reported as entering home, and any other value as leaving.
        if(event.getTransitionType() == 0) {
            status = context.getResources().getString(R.string.geofence_action_enter);
        } else {
            status = context.getResources().getString(R.string.geofence_action_exit);
        }

        final String title = String.format(GEOFENCE_NOTIFICATION_TITLE, status);
        // For example, leaving at 3:07 PM yields "...It looks like you" followed by the exit
        // string, then "home on" with the formatted date "at 3:07 PM.  Is this correct?".
        final String message = String.format(GEOFENCE_NOTIFICATION_MESSAGE, status, localDateFormat.format(now), timeFormat.format(now));

        setButtons(buttons);
        setTitle(title);
        setMessage(message);
    }

    /**
     * The value passed in is the notification id. It is stored under the extra key read from the
     * analytics radius string.
     */
    private Intent createButtonIntent(String answer, int radius) {
        return new Intent(getContext(), NotificationFeedbackReceiver.class)
                .setAction(GEOFENCE_FEEDBACK_ACTION)
                .putExtra("ACTION", answer)
                .putExtra(AnalyticsConstants.getString(R.string.analytics_attr_radius), radius);
    }

}
