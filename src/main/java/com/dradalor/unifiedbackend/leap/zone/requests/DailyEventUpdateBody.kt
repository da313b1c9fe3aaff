package com.dradalor.unifiedbackend.leap.zone.requests

import com.dradalor.unifiedbackend.leap.common.model.DailyEventUpdate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body wrapper for a daily event update request.
 * Serializes as "DailyEvent"
 */
@Serializable
class DailyEventUpdateBody(
        @SerialName("DailyEvent") internal val dailyEvent: DailyEventUpdate) {
}
