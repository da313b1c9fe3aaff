/*
 * Serializable enum with two statuses; kotlinx encodes each constant by its name.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class ScheduleStatus {
    Active,
    Inactive
}
