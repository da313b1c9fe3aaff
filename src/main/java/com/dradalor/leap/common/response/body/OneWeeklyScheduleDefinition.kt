/*
 * Wraps a single WeeklySchedule as a serializable ResponseBody, read and written under the field
 * name "WeeklySchedule".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.WeeklySchedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable class OneWeeklyScheduleDefinition(@SerialName("WeeklySchedule") override val value: WeeklySchedule) :
    ResponseBody<WeeklySchedule>()
