/*
 * Wraps a single LeapDailySchedule as a serializable response body typed through LeapResponseBody.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name maps the overridden value to the "DailySchedule" key when encoding and decoding.
 */
@Serializable
class OneDailyScheduleDefinition(
    @SerialName("DailySchedule")
    override val value: LeapDailySchedule,
) : LeapResponseBody<LeapDailySchedule>()
