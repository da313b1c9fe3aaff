/*
 * Severity levels that each Logger method passes to the installed LogAdapter.
 */
package com.dradalor.leap.logger

enum class KMMLogLevel {
    Info,
    Warning,
    Error,
    Debug,
    Verbose
}
