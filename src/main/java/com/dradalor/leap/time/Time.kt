package com.dradalor.leap.time

import com.dradalor.leap.common.model.EventFixedTime
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.data.AstronomicEventType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlin.time.Duration

/**
 * Time is a wrapper class for the different time formats, told apart by the "TimeType" discriminator.
 */
@Serializable
@JsonClassDiscriminator(discriminator = "TimeType")
sealed class Time {
    /**
     * AstronomicTime represents a time of day given by an astronomic event type and
     * a time offset from that event.
     */
    @Serializable
    @SerialName("Astronomic")
    data class AstronomicTime(
        @SerialName("AstronomicEventType")
        val AstronomicEventType: AstronomicEventType?,
        @SerialName("AstronomicTimeOffset")
        @Serializable(with = Iso8601ExtendedDurationSerializer::class)
        val AstronomicTimeOffset: Duration?
    ) : Time()

    /**
     * FixedTime represents a fixed time of day.
     */
    @Serializable
    @SerialName("FixedTime")
    data class FixedTime(
        @SerialName("FixedTime")
        val FixedTime: EventFixedTime?
    ) : Time()
}
