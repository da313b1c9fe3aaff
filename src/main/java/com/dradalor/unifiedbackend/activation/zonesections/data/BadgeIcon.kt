/*
 * Enumerates three assignment states a badge icon can show.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

enum class BadgeIcon {
    ASSIGNABLE,
    NOT_ASSIGNABLE,
    ASSIGNED
}
