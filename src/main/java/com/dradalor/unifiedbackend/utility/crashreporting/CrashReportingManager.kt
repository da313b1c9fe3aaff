/*
 * Holds at most one crash-reporting adapter in an atomic reference, and every panic logs first,
 * then goes to that adapter or is rethrown to the caller when none is set. init keeps only the
 * first adapter, while testInit overwrites or clears it.
 */
package com.dradalor.unifiedbackend.utility.crashreporting

import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import java.util.concurrent.atomic.AtomicReference

/**
 * An object that wraps the [ICrashReportingAdapter] singleton instance.
 */
object CrashReportingManager : ICrashReportingAdapter {
    private val crashReporter = AtomicReference<ICrashReportingAdapter?>(null)

    override fun panic(throwable: Throwable)
    {
        Logger.error("${this.LOGGER_TAG} - ${throwable.stackTraceToString()}")
        val instance = crashReporter.get()

        if(instance != null) {
            instance.panic(throwable)
        }
        else { // No crash reporting implemented, throw
            // With no adapter the throwable propagates, so helpers expecting panic to return never
            // reach their false or null result.
            throw throwable
        }
    }

    fun panic(throwable: Throwable, errorMessage: String? = null)
    {
        if(errorMessage != null) {
            Logger.error("${this.LOGGER_TAG} - $errorMessage")
        }
        panic(throwable)
    }

    fun init(crashReportingAdapter: ICrashReportingAdapter) {
        // Only the first adapter set is kept.
        crashReporter.compareAndSet(null, crashReportingAdapter)
    }

    // For test purposes.
    fun testInit(crashReportingAdapter: ICrashReportingAdapter?) {
        crashReporter.set(crashReportingAdapter)
    }
}
