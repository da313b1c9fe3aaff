/*
 * Static helpers over java.util.logging. Each logging call looks up the named Logger and forwards
 * one message. initRootLogger strips the root logger's handlers and sets its level, and addHandler
 * attaches a handler only if no handler of the same class is already there.
 */
package com.draradex.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtils {
    private LogUtils() {
    }

    /**
     * Duplicates are judged by exact runtime class, not by instance, so a second handler of an
     * already-present class is dropped even if its settings differ.
     */
    public static void addHandler(Logger logger, Handler handler) {
        var handlers = logger.getHandlers();
        var len = handlers != null ? handlers.length : 0;

        // make sure do not add the same handler twice
        //
        for (int i = 0; i < len; i++)
            if (handlers[i].getClass().equals(handler.getClass()))
                return;

        logger.addHandler(handler);
    }

    public static void fine(String name, String msg) {
        Logger.getLogger(name).fine(msg);
    }

    public static void info(String name, String msg) {
        Logger.getLogger(name).info(msg);
    }

    // remove all root logger handlers and then set the level
    //
    public static Logger initRootLogger(Level level) {
        var rootLogger = Logger.getLogger("");

        // getHandlers returns an array, so removing handlers inside the loop does not disturb the
        // iteration.
        for (var handler : rootLogger.getHandlers()) {
            rootLogger.removeHandler(handler);
        }

        rootLogger.setLevel(level);

        return rootLogger;
    }

    public static void log(String name, Level lvl, String msg) {
        Logger.getLogger(name).log(lvl, msg);
    }

    public static void severe(String name, String msg) {
        Logger.getLogger(name).severe(msg);
    }

    public static void severe(String name, Throwable e) {
        // Prints the full stack trace into a string, so the whole trace is logged as one SEVERE
        // message.
        var sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        Logger.getLogger(name)
              .severe(sw.toString());
    }

}
