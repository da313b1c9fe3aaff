/*
 * Gives a determinate indicator an optional success or error outcome.
 */
package com.dradalor.unifiedbackend.lag.alert

enum class BasicIndicatorStatus {
    SUCCESS,
    ERROR
}
