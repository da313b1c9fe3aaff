/*
 * Request body holding one DailyScheduleUpdate; the JSON key is DailySchedule, exactly matching
 * the property name.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.DailyScheduleUpdate
import kotlinx.serialization.Serializable

@Serializable
class DailyScheduleUpdateBody (
    val DailySchedule: DailyScheduleUpdate
): LeapRequestBody()
