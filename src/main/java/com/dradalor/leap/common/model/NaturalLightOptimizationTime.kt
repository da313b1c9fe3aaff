/*
 * Describes when natural light optimization happens, as a sealed hierarchy that kotlinx
 * serialization encodes polymorphically. In JSON the "NaturalLightOptimizationEventType" key picks
 * the subclass: "Astronomic" is an event type plus an ISO 8601 offset, and "FixedTime" is a time
 * of day.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.data.AstronomicEventType
import com.dradalor.leap.data.AstronomicEventTypeSafeSerializer
import kotlin.time.Duration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("NaturalLightOptimizationEventType")
sealed class NaturalLightOptimizationTime {

    /**
     * Both fields are nullable, so either may decode from JSON null.
     */
    @Serializable
    @SerialName("Astronomic")
    data class Astronomic(
        @Serializable(with = AstronomicEventTypeSafeSerializer::class)
        val AstronomicEventType: AstronomicEventType?,
        @Serializable(with = Iso8601ExtendedDurationSerializer::class)
        val AstronomicTimeOffset: Duration?
    ): NaturalLightOptimizationTime()

    /**
     * Chosen when the discriminator value is "FixedTime"; TimeOfDay may be null.
     */
    @Serializable
    @SerialName("FixedTime")
    data class FixedTime(
        val TimeOfDay: EventFixedTime?
    ): NaturalLightOptimizationTime()
}
