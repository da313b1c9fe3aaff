/*
 * Enumerates the units that the concept formatters turn into value strings.
 */
package com.dradalor.unifiedbackend.concept

@Deprecated("Replace with feature-specific attribute metadata if needed") enum class UnitConcept {
    FAHRENHEIT,
    CELSIUS,
    PERCENT,
    MINUTES,
    UNKNOWN
}
