/*
 * Wraps one WeeklyScheduleUpdate as a LeapRequestBody that serializes under the key
 * WeeklySchedule.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.WeeklyScheduleUpdate
import kotlinx.serialization.Serializable

@Serializable
class WeeklyScheduleUpdateBody(val WeeklySchedule: WeeklyScheduleUpdate) : LeapRequestBody()
