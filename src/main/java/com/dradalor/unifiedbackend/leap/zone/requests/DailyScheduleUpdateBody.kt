package com.dradalor.unifiedbackend.leap.zone.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body wrapper for a daily schedule update request.
 * Serializes as "DailySchedule"
 */
@Serializable
class DailyScheduleUpdateBody(
        @SerialName("DailySchedule") internal val dailySchedule: DailyScheduleUpdate) {
}
