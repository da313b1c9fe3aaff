/*
 * Runs an action only when more than the configured number of milliseconds has passed since the
 * last run it allowed, and logs and drops calls that arrive sooner.
 */
package com.dradalor.mmw.helper

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG

class ThrottleExecutionHelper(private var defaultInterval: Int = DEFAULT_TIME_INTERVAL) {
    private var lastExecutionTime: Long = 0

    fun throttleFirst(actionToPerform: () -> Unit) {
        val currentTime = System.currentTimeMillis()
        // The comparison is strict, so with the default of 1000 a call exactly 1000 ms later is
        // dropped. The timestamp is recorded before the action runs.
        val isInterval: Boolean = currentTime - lastExecutionTime > defaultInterval
        if (isInterval) {
            lastExecutionTime = currentTime
            actionToPerform()
        } else {
            LutLog.d(
                LOGGER_TAG,
                "Execution throttled last execution time = $lastExecutionTime, current time = $currentTime, interval = $defaultInterval"
            )
        }
    }

    companion object {
        const val DEFAULT_TIME_INTERVAL = 1000
    }
}
