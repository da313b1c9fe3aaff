/*
 * Maps a response body's single "DailyEvent" JSON object onto dailyEvent, using LeapDailyEvent's
 * own serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.hvac.LeapDailyEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneDailyEventDefinitionResponse(
    @SerialName("DailyEvent") val dailyEvent: LeapDailyEvent
)
