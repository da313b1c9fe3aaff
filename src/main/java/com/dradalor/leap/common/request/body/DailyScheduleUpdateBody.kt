/*
 * Serializable request body that holds one DailyScheduleUpdate, serialized under its property name
 * DailySchedule.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.DailyScheduleUpdate
import kotlinx.serialization.Serializable

@Serializable
class DailyScheduleUpdateBody(
    val DailySchedule: DailyScheduleUpdate,
) : RequestBody()
