package com.dradalor.unifiedbackend.logger

import com.dradalor.leap.logger.initLeapLogger
import java.util.concurrent.atomic.AtomicReference

/**
 * A `class` with static member functions for broadcasting a single `log` stream
 * caused by the library's activity.
 */
class Logger {
    companion object {
        private val logReference: AtomicReference<LogAdapter?> =
            AtomicReference(null)

        /**
         * Initialize a global log stream for the Library.
         *
         * Note: Only the first adapter passed is kept; later calls don't replace it.
         *
         * @param logAdapter An instance of a class which inherits LogAdapter that will handle
         * incoming log messages.
         */
        fun init(logAdapter: LogAdapter) {
            // If an adapter is already set, compareAndSet leaves it in place, so a later init does
            // not change where this Logger's messages go.
            logReference.compareAndSet(null, logAdapter)
            // This still runs on every call, whether or not the adapter above was stored.
            initLeapLogger(logAdapter.toLeapLogAdapter())
        }

        /**
         * Use it to emit only the most crucial cases like service not initialized, internal error.
         */
        fun info(message: String) {
            // Until init has run, the reference is null and messages at every level are dropped
            // without error.
            logReference.get()?.log(KMMLogLevel.Info, message)
        }

        /**
         * Use it within an error handling block. This is typically when relevant runtime errors occur.
         */
        fun error(message: String) {
            logReference.get()?.log(KMMLogLevel.Error, message)
        }

        /**
         * Use it to inform about warnings or recoverable unusual behavior, when the app or user should be aware of this, like when controlling a
         * load with a Zone as the active control endpoint.
         */
        fun warning(message: String) {
            logReference.get()?.log(KMMLogLevel.Warning, message)
        }

        /**
         * Use it to print out warnings, debugging statements and important logs.
         */
        fun debug(message: String) {
            logReference.get()?.log(KMMLogLevel.Debug, message)
        }

        /**
         * Use this to print out method calls with parameters and debugging info. This is the most verbose log level.
         */
        fun verbose(message: String) {
            logReference.get()?.log(KMMLogLevel.Verbose, message)
        }
    }
}
