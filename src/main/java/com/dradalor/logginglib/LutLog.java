package com.dradalor.logginglib;

import com.dradalor.crashreportinglib.CrashReportingBreadcrumb;
import com.dradalor.crashreportinglib.CrashReportingManager;

/**
 * The primary way to log data; forwards to {@link Logger} once it is initialized.
 */
public class LutLog {

    public static void i(String tag, String message) {
        i(tag, message, null);
    }

    /**
     * Logs a info event to a file.  Does not log to file if the message is null.
     * <p>
     * Note/style: tags should be defined such that they can be reasonably sent every time,
     * one should avoid defining these strings on a per-callsite level and should instead use
     * static variables so that they are not duplicated.  TAGS should be short several words at most.
     * <p>
     * Note/style: messages should be terse and cohesive.  One should use small clear units
     * of thought for each message, however multiple messages can be provided.
     * <p>
     * Note/style: messages should be useful to developers, in so much as the less obvious a situations
     * outcome, the more information it should provide.  Along the same lines, if a situation can be
     * observed by a developer with a debugger calling the method directly, then it may not warrant logging.
     * <p>
     * Note/style: messages are not translatable in context of logging, and support engineers should be
     * able to understand them in English without localization.  Ergo they should be as literal
     * as possible.
     */
    public static void i(String tag, String message, Throwable tr) {
        // Calls made before the logger is built are silently dropped instead of reaching Logger's
        // initialization check.
        if (Logger.getInstance().isInitialized()) {
            Logger.getInstance().i(tag, message, tr);
        }
    }

    /**
     * The two-argument forms pass a null throwable, so no stack trace is appended.
     */
    public static void v(String tag, String message) {
        v(tag, message, null);
    }

    public static void v(String tag, String message, Throwable tr) {
        if (Logger.getInstance().isInitialized()) {
            Logger.getInstance().v(tag, message, tr);
        }
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable tr) {
        if (Logger.getInstance().isInitialized()) {
            Logger.getInstance().w(tag, message, tr);
        }
    }

    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    public static void d(String tag, String message, Throwable tr) {
        if (Logger.getInstance().isInitialized()) {
            Logger.getInstance().d(tag, message, tr);
        }
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, String message, Throwable tr) {
        if (Logger.getInstance().isInitialized()) {
            Logger.getInstance().e(tag, message, tr);
            // Errors also leave a crash-reporting breadcrumb, but only once the logger is
            // initialized. The breadcrumb carries the raw message, which may be null, while the
            // file gets "Null".
            final CrashReportingBreadcrumb breadcrumb = new CrashReportingBreadcrumb(tag, message, null);
            CrashReportingManager.INSTANCE.leaveBreadcrumb(breadcrumb);
        }
    }
}
