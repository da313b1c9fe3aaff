/*
 * Sends the logger's debug, info and error output to android.util.Log. Its static methods are
 * looked up by reflection once in the constructor and invoked on each call. The constructor throws
 * ClassNotFoundException or NoSuchMethodException when that class or one of those methods is
 * absent.
 */
package com.firebase.client.utilities;

import com.firebase.client.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class AndroidLogger extends DefaultLogger {

    private final Method androidDebug;
    private final Method androidError;
    private final Method androidInfo;

    public AndroidLogger(Logger.Level minLevel, List<String> enabledComponents) throws ClassNotFoundException, NoSuchMethodException {
        super(minLevel, enabledComponents);
        Class<?> android = Class.forName("android.util.Log");
        this.androidDebug = android.getMethod("d", new Class[]{String.class, String.class});
        this.androidInfo = android.getMethod("i", new Class[]{String.class, String.class});
        this.androidError = android.getMethod("e", new Class[]{String.class, String.class});
    }

    /**
     * Returns the text unchanged, since the component is passed to Log separately as the tag.
     */
    protected String buildLogMessage(Logger.Level level, String component, String message, long now) {
        return message;
    }

    protected void debug(String component, String message) {
        try {
            // The target is null because Log's methods are static.
            this.androidDebug.invoke(null, new Object[]{component, message});
        } catch (IllegalAccessException e) {
            // Falls back to the superclass's error rather than this class's, so a failing
            // reflective call is not retried through the same path.
            super.error("LOGGER", "Failed to log debug message: " + e.toString());
        } catch (InvocationTargetException e) {
            super.error("LOGGER", "Failed to log debug message: " + e.toString());
        }

    }

    protected void error(String component, String message) {
        try {
            this.androidError.invoke(null, new Object[]{component, message});
        } catch (IllegalAccessException e) {
            super.error("LOGGER", "Failed to log error message: " + e.toString());
        } catch (InvocationTargetException e) {
            super.error("LOGGER", "Failed to log error message: " + e.toString());
        }

    }

    /**
     * Uses the same reflective call and fallback as debug, with the cached i method.
     */
    protected void info(String component, String message) {
        try {
            this.androidInfo.invoke(null, new Object[]{component, message});
        } catch (IllegalAccessException e) {
            super.error("LOGGER", "Failed to log info message: " + e.toString());
        } catch (InvocationTargetException e) {
            super.error("LOGGER", "Failed to log info message: " + e.toString());
        }

    }
}
