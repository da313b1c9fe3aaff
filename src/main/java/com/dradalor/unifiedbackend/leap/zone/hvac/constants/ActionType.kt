/*
 * Serializable two-value enum; kotlinx writes each constant by its name, so renaming changes the
 * wire value.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class ActionType {
    SingleSetPointHVACAssignment,
    DualSetPointHVACAssignment
}
