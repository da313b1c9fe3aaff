/*
 * Turns a LEAP-format HVAC properties payload into a SingleSetPointHvacProperties. It first
 * decodes the payload into the private LeapSingleSetPointHvacProperties mirror, then converts its
 * fields. Operating modes, fan modes and schedules are copied across unchanged, while set-point
 * ranges are rebuilt for each listed temperature scale that has a range. The conversion only runs
 * one way, because encoding throws.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.logger.Logger
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.FanModeSafeListSerializer
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingModeSafeListSerializer
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.leap.zone.hvac.constants.TemperatureScaleSafeListSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SingleSetPointHvacPropertiesSerializer : KSerializer<SingleSetPointHvacProperties> {
    /**
     * Reusing the mirror class's descriptor means the format sees the same field layout that
     * deserialize actually decodes.
     */
    override val descriptor: SerialDescriptor = LeapSingleSetPointHvacProperties.serializer().descriptor

    override fun deserialize(decoder: Decoder): SingleSetPointHvacProperties {
        val leapProperties = decoder.decodeSerializableValue(LeapSingleSetPointHvacProperties.serializer())
        // Each listed scale becomes one SingleSetPointRange. A scale whose range lookup gives null
        // fails requireNotNull and is dropped, so two listed scales with only one range yield a
        // one-element list. If every scale is dropped, the require after mapping throws
        // IllegalArgumentException out of deserialize, because it sits outside the try.
        val setPointRanges = leapProperties.temperatureScales.mapNotNull { scale ->
            try {
                val unitRange =
                    requireNotNull(leapProperties.setPointRange.getTemperatureUnitRange(scale))
                SingleSetPointRange(unitRange, scale)
            } catch (e: IllegalArgumentException) {
                // Logging and returning null lets one bad scale be skipped without failing the
                // whole payload; any IllegalArgumentException raised during the lookup is handled
                // the same way.
                Logger.error("Unexpected set point property $e")
                null
            }
        }.also { ranges ->
            require(ranges.isNotEmpty()) { "no valid set-point ranges found." }
        }
        return SingleSetPointHvacProperties(
            operatingModes = leapProperties.operatingModes,
            fanModes = leapProperties.fanModes,
            singleSetPointRanges = setPointRanges,
            schedules = leapProperties.schedule
        )
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacProperties) {
        // These properties are decode-only, so any attempt to encode them fails at runtime.
        throw UnsupportedOperationException("serialization not supported yet!")
    }

    /**
     * Set of Hvac Properties as defined by Leap model.
     * Used internally for deserialization.
     */
    @Serializable
    private class LeapSingleSetPointHvacProperties(
        @SerialName("OperatingModes")
        @Serializable(with = OperatingModeSafeListSerializer::class)
        val operatingModes: List<OperatingMode>,
        @SerialName("FanModes")
        @Serializable(with = FanModeSafeListSerializer::class)
        val fanModes: List<FanMode> = emptyList(),
        @SerialName("TemperatureScales")
        @Serializable(with = TemperatureScaleSafeListSerializer::class)
        val temperatureScales: List<TemperatureScale>,
        @SerialName("SetPointRange")
        val setPointRange: TemperatureScaleModel<SetPointUnitRange>,
        @SerialName("Schedule")
        val schedule: Schedules? = null
    )
}
