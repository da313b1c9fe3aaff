/*
 * Carries the schedule name that a daily schedule update request sends, serialized under the key
 * "Name".
 */
package com.dradalor.unifiedbackend.leap.zone.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sent nested inside DailyScheduleUpdateBody under the "DailySchedule" key.
 */
@Serializable
class DailyScheduleUpdate(
        @SerialName("Name") val name: String
) {
}
