package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailyEventRead
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines a multi-daily event definition
 *
 * @param value the list of daily events
 */
@Serializable
class MultipleDailyEventDefinition (
    @SerialName("DailyEvents")
    @Serializable(with = SafeDailyEventsSerializer::class)
    override val value: List<DailyEventRead>
) : ResponseBody<List<DailyEventRead>>()
