/*
 * Bridges this module's LogAdapter to the leap library's adapter interface, so leap log messages
 * reach the same adapter with each level mapped to the level of the same name.
 */
package com.dradalor.unifiedbackend.logger

import com.dradalor.leap.logger.KMMLogLevel as LeapKMMLogLevel
import com.dradalor.leap.logger.LogAdapter as LeapLogAdapter

fun LogAdapter.toLeapLogAdapter(): LeapLogAdapter {
    // Captures the receiver because, inside the object expression, this refers to the anonymous
    // adapter.
    val mainLoggerInstance = this
    return object : LeapLogAdapter {
        private fun LeapKMMLogLevel.toMainLogLevel(): KMMLogLevel {
            return when (this) {
                LeapKMMLogLevel.Debug -> KMMLogLevel.Debug
                LeapKMMLogLevel.Error -> KMMLogLevel.Error
                LeapKMMLogLevel.Info -> KMMLogLevel.Info
                LeapKMMLogLevel.Warning -> KMMLogLevel.Warning
                LeapKMMLogLevel.Verbose -> KMMLogLevel.Verbose
            }
        }

        override fun log(logLevel: LeapKMMLogLevel, message: String) {
            mainLoggerInstance.log(logLevel.toMainLogLevel(), message)
        }
    }
}
