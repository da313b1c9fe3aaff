/*
 * Enumerates five alert styles: default, info, warning, success and error.
 */
package com.dradalor.unifiedbackend.lag.alert

enum class AlertStyle {
    DEFAULT,
    INFO,
    WARNING,
    SUCCESS,
    ERROR
}
