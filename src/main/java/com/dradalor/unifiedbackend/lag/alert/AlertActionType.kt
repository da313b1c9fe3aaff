/*
 * Enumerates positive, neutral and negative kinds of alert action.
 */
package com.dradalor.unifiedbackend.lag.alert

enum class AlertActionType {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
