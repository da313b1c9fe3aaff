/*
 * Lists three visual styles an alert action can take.
 */
package com.dradalor.unifiedbackend.lag.alert

enum class AlertActionStyle {
    DEFAULT,
    CANCEL,
    DESTRUCTIVE
}
