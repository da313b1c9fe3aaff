/*
 * Receiver that Logger forwards every message to, together with its severity level.
 */
package com.dradalor.leap.logger

interface LogAdapter {
    fun log(logLevel: KMMLogLevel, message: String)
}
