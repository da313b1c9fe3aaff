package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.logger.Logger

/**
 * Logs to mark the failure when a `turn off all lights` request isn't consumed due to the absence
 * of the root area for the system.
 */
internal object AllLightsOffNoRootLogger : () -> Unit {
    override fun invoke() {
        // This only logs. It sends nothing and returns no result.
        Logger.error("Couldn't find root area to send request to")
    }
}
