/*
 * Wraps a single LeapDailyEvent as a serializable response body typed through LeapResponseBody.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name maps the overridden value to the "DailyEvent" key when encoding and decoding.
 */
@Serializable
class OneDailyEventDefinition(
    @SerialName("DailyEvent")
    override val value: LeapDailyEvent,
) : LeapResponseBody<LeapDailyEvent>()
