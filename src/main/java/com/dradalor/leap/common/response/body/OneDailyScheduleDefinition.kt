/*
 * Response body holding a single daily schedule, which serialization reads and writes under the
 * key "DailySchedule".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneDailyScheduleDefinition(
    @SerialName("DailySchedule")
    override val value: DailySchedule
) : ResponseBody<DailySchedule>()
