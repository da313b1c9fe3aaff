/*
 * Serializable request body that carries a WeeklyScheduleUpdate, keyed by the capitalized property
 * name WeeklySchedule.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.WeeklyScheduleUpdate
import kotlinx.serialization.Serializable

@Serializable
class WeeklyScheduleUpdateBody(
    val WeeklySchedule: WeeklyScheduleUpdate
) : RequestBody()
