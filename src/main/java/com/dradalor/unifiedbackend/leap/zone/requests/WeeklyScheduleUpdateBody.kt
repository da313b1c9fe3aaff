/*
 * Wraps a WeeklyScheduleUpdate so it serializes nested under the "WeeklySchedule" key.
 */
package com.dradalor.unifiedbackend.leap.zone.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WeeklyScheduleUpdateBody(
    @SerialName("WeeklySchedule")
    internal val weeklySchedule: WeeklyScheduleUpdate
)
