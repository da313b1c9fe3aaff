/*
 * Lists the severity levels that a LogAdapter receives with each message.
 */
package com.dradalor.unifiedbackend.logger

enum class KMMLogLevel {
    Info,
    Warning,
    Error,
    Debug,
    Verbose
}
