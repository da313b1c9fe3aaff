/*
 * Holds a decoded response whose "DailyEvents" JSON array is read through
 * SafeDailyEventsSerializer rather than the default list serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.hvac.DailyEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleDailyEventDefinitionResponse(
    @SerialName("DailyEvents")
    @Serializable(with = SafeDailyEventsSerializer::class)
    val events: List<DailyEvent>
)
