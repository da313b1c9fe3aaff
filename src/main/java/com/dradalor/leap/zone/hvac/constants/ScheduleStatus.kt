/*
 * Whether a schedule is active or inactive, serialized as the constant's name.
 */
package com.dradalor.leap.zone.hvac.constants

import kotlinx.serialization.Serializable

@Serializable
enum class ScheduleStatus {
    Active,
    Inactive
}
