/*
 * Holds the title, message, context and button intents of a feedback notification, and applies
 * them to a NotificationCompat builder in buildUpon. Subclasses can use the context-only
 * constructor and then fill the other fields through the setters. The buttons must be set before
 * buildUpon runs, because its loop reads their length. The notification it configures is ongoing
 * and not auto-cancelled, so it stays until dismissed in code.
 */
package com.dradalor.mmw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.utils.PendingIntentUtilsKt;

public abstract class BaseFeedbackNotification {
    private Intent[] mIntents;
    private String mTitle;
    private String mMessage;
    private Context mContext;

    public BaseFeedbackNotification(Context context, Intent[] intents, String title, String message) {
        mIntents = intents;
        mTitle = title;
        mMessage = message;
        mContext = context;
    }

    public BaseFeedbackNotification(Context context) {
        mContext = context;
    }

    public void buildUpon(final NotificationCompat.Builder builder, int id) {
        builder
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(mTitle)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(mMessage))
            .setOngoing(true)
            .setAutoCancel(false);

        // One action button per intent, each with its own request code
        for (int i = 0; i < mIntents.length; i++) {
            // Stamps the notification id onto the caller's own intent, so the array returned by
            // getButtons carries it afterwards too.
            mIntents[i].putExtra("NOTIFICATION_ID", id);
            // The button label comes from each intent's "ACTION" extra. Each button's request code
            // is id plus its index, so id 7 with three buttons gives codes 7, 8 and 9, and the
            // PendingIntents stay distinct instead of replacing one another under
            // FLAG_UPDATE_CURRENT.
            builder.addAction(R.color.transparent, mIntents[i].getStringExtra("ACTION"),
                    PendingIntent.getBroadcast(mContext, id + i, mIntents[i],
                            PendingIntentUtilsKt.appendImmutablity(PendingIntent.FLAG_UPDATE_CURRENT)));
        }
    }

    public Intent[] getButtons() {
        return mIntents;
    }

    public Context getContext() {
        return mContext;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setButtons(Intent[] intents) {
        mIntents = intents;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTitle(String title) {
        mTitle = title;
    }


}
