package com.dradalor.mmw.common;

import android.content.Context;

import com.dradalor.logginglib.Logger;
import com.dradalor.logginglib.LoggerBuilder;
import com.dradalor.logginglib.LutLog;

import java.io.ByteArrayInputStream;

/**
 * The app's logging entry point: sets up logginglib's {@link Logger} for the app and hands every
 * log call on to {@link LutLog}.
 */
public final class LoggingManager {

    private LoggingManager() {
    }

    /**
     * Sets up the shared logger with the app's log directory. The tree holds no public key for
     * encrypting log files, so the logger writes plain log files and echoes them to the console.
     */
    public static void init(Context context) {
        new LoggerBuilder(context.getApplicationContext())
                .setPublicKey(new ByteArrayInputStream(new byte[0]))
                .printToConsole()
                .build();
    }

    public static boolean isInitialized() {
        return Logger.getInstance().isInitialized();
    }

    public static void v(String tag, String message) {
        LutLog.v(tag, message);
    }

    public static void v(String tag, String message, Throwable tr) {
        LutLog.v(tag, message, tr);
    }

    public static void d(String tag, String message) {
        LutLog.d(tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        LutLog.d(tag, message, tr);
    }

    public static void i(String tag, String message) {
        LutLog.i(tag, message);
    }

    public static void i(String tag, String message, Throwable tr) {
        LutLog.i(tag, message, tr);
    }

    public static void w(String tag, String message) {
        LutLog.w(tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        LutLog.w(tag, message, tr);
    }

    public static void e(String tag, String message) {
        LutLog.e(tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        LutLog.e(tag, message, tr);
    }
}
