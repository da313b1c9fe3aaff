package com.dradalor.unifiedbackend.logger

/**
 * An `interface` to be inherited by any Logger,
 * where logs from the library can be sent.
 */
interface LogAdapter {
    /**
     * Function called whenever a log arrives.
     * This allows log prioritization based on the log
     * level.
     */
    fun log(logLevel: KMMLogLevel, message: String)
}
