/*
 * Dismisses a feedback notification by cancelling the one posted under FEEDBACK_TAG with the id
 * taken from the intent's ID extra.
 */
package com.dradalor.mmw.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class NotificationFeedbackReceiver extends BaseReceiver {
    public static final String FEEDBACK_TAG = "DRADALOR_FEEDBACK_NOTIFICATION";
    public static final String ID = "NOTIFICATION_ID";
    public static final String ACTION = "ACTION";

    @Override
    public void onBroadcastReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without an ID extra the id is -1, so only a notification posted under that tag with id
        // -1 is cancelled.
        nm.cancel(FEEDBACK_TAG, intent.getIntExtra(ID, -1));
    }

}
