package com.dradalor.unifiedbackend.utility.crashreporting

/**
 * An interface for reporting unrecoverable errors.
 */
interface ICrashReportingAdapter {
    /**
     * Implementations may throw; CrashReportingManager lets that propagate to whoever called
     * panic.
     */
    @Throws
    fun panic(throwable: Throwable)
}
