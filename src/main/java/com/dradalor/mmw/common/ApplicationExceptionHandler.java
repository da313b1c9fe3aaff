package com.dradalor.mmw.common;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports a failure to the user: logs the exception and posts the message for the screen in front
 * to show as an error alert.
 */
public final class ApplicationExceptionHandler {
    private static final String LOGGER_TAG = ApplicationExceptionHandler.class.getSimpleName();

    private ApplicationExceptionHandler() {
    }

    /**
     * @param messageResId the message to show; 0 or less shows the alert without a message
     */
    public static void handleServerException(@Nullable Exception exception, @StringRes int messageResId) {
        if (exception != null) {
            LutLog.e(LOGGER_TAG, "Handling exception", exception);
        }
        EventBus.getDefault().postSticky(new MessageInfoHolder(R.string.alert_title_error, messageResId));
    }
}
