/*
 * Static logging facade: each level method reads the shared adapter reference and forwards the
 * message, and does nothing while no adapter is set. Messages logged before init are dropped.
 */
package com.dradalor.leap.logger

import java.util.concurrent.atomic.AtomicReference

class Logger {

    companion object {
        private val logReference = AtomicReference<LogAdapter?>()

        fun debug(message: String) {
            logReference.get()?.log(KMMLogLevel.Debug, message)
        }

        fun error(message: String) {
            logReference.get()?.log(KMMLogLevel.Error, message)
        }

        fun info(message: String) {
            logReference.get()?.log(KMMLogLevel.Info, message)
        }

        fun init(logAdapter: LogAdapter) {
            // Sets the adapter only while none is set, so later init calls are ignored.
            logReference.compareAndSet(null, logAdapter)
        }

        fun verbose(message: String) {
            logReference.get()?.log(KMMLogLevel.Verbose, message)
        }

        fun warning(message: String) {
            logReference.get()?.log(KMMLogLevel.Warning, message)
        }
    }
}
