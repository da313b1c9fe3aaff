/*
 * Decodes single-set-point HVAC properties in two stages: it reads the raw wire shape into
 * LeapSingleSetPointHvacProperties, then converts that into SingleSetPointHvacProperties. Each
 * listed temperature scale is paired with its range from SetPointRange. Scales whose range is
 * missing or rejected are logged and dropped, and decoding fails if none are left.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanModeSafeListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingModeSafeListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScaleSafeListSerializer
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class SingleSetPointHvacPropertiesSerializer : KSerializer<SingleSetPointHvacProperties> {
    /**
     * Reuses the wire model's generated descriptor, so the format sees the same field names and
     * shape that deserialize reads.
     */
    override val descriptor: SerialDescriptor = LeapSingleSetPointHvacProperties.serializer().descriptor

    override fun deserialize(decoder: Decoder): SingleSetPointHvacProperties {
        val leapProperties = decoder.decodeSerializableValue(LeapSingleSetPointHvacProperties.serializer())

        val singleSetPointRanges = leapProperties.TemperatureScales.mapNotNull {
            val range = try {
                // requireNotNull turns a scale with no range into an IllegalArgumentException, so
                // it shares the catch below with any such exception from building the range. For
                // example, two scales where only the first has a range give a one-element list.
                SingleSetPointRange(requireNotNull(leapProperties.SetPointRange.getTemperatureUnitRange(it)), it)
            } catch (e: IllegalArgumentException) {
                Logger.error("Unexpected set point property ${e.message}")
                null
            }
            range
        }

        // Rejects input where every scale was dropped or TemperatureScales was empty, so a
        // returned object always holds at least one range.
        if (singleSetPointRanges.isEmpty()) {
            throw IllegalArgumentException("no valid set-point ranges found.")
        }

        return SingleSetPointHvacProperties(
            leapProperties.OperatingModes,
            leapProperties.FanModes,
            singleSetPointRanges,
            leapProperties.Schedule
        )
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacProperties) {
        throw UnsupportedOperationException("serialization not supported yet!")
    }

    /**
     * Field names match the wire keys exactly. FanModes and Schedule may be absent, and they fall
     * back to an empty list and null.
     */
    @Serializable
    class LeapSingleSetPointHvacProperties(
        @Serializable(with = OperatingModeSafeListSerializer::class)
        val OperatingModes: List<OperatingMode>,
        @Serializable(with = FanModeSafeListSerializer::class)
        val FanModes: List<FanMode> = listOf(),
        @Serializable(with = TemperatureScaleSafeListSerializer::class)
        val TemperatureScales: List<TemperatureScale>,
        val SetPointRange: TemperatureScaleModel<SetPointUnitRange>,
        val Schedule: LeapSchedules? = null,
    )
}
