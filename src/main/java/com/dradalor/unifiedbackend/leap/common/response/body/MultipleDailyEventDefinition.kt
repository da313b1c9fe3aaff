/*
 * Wraps a list of daily event reads as a serializable response body that fills the value property
 * inherited from LeapResponseBody.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is read and written under the key DailyEvents through SafeDailyEventsSerializer, not
 * the default list serializer.
 */
@Serializable
class MultipleDailyEventDefinition(
    @Serializable(SafeDailyEventsSerializer::class)
    @SerialName("DailyEvents")
    override val value: List<LeapDailyEventRead>
) : LeapResponseBody<List<LeapDailyEventRead>>()
