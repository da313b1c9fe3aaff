/*
 * Decodes dual set-point HVAC properties in two stages: the input is first read into the
 * wire-shaped LeapDualSetPointHVACProperties, then one DualSetPointRange is built for each listed
 * temperature scale from that scale's heating range, cooling range and minimum delta. Scales with
 * incomplete data are logged and dropped, and decoding fails only when none remain. Fan and
 * operating mode lists are read through their safe-list serializers. Encoding is not supported and
 * throws.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanModeSafeListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingModeSafeListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Deserializer for DualSetPointHvacProperties.
 */
class DualSetPointHvacPropertiesSerializer : KSerializer<DualSetPointHvacProperties> {

    /**
     * Property names serve as the input keys as written; FanModes falls back to an empty list and
     * Schedule to null when absent, while every other key is required.
     */
    @Serializable
    class LeapDualSetPointHVACProperties(
        val TemperatureScales: List<TemperatureScale>,
        @Serializable(with = FanModeSafeListSerializer::class) val FanModes: List<FanMode> = emptyList(),
        @Serializable(with = OperatingModeSafeListSerializer::class) val OperatingModes: List<OperatingMode>,
        val HeatingSetPointRange: TemperatureScaleModel<SetPointUnitRange>,
        val CoolingSetPointRange: TemperatureScaleModel<SetPointUnitRange>,
        val HeatingCoolingDelta: TemperatureScaleModel<LeapDualSetPointUnitDelta>,
        val Schedule: LeapSchedules? = null
    )

    /**
     * Only the Min key of a delta entry is read.
     */
    @Serializable
    class LeapDualSetPointUnitDelta(
        @SerialName("Min")
        val min: Float
    )

    /**
     * Reuses the wire class's descriptor, so the format sees the same shape that deserialize
     * reads.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHVACProperties.serializer().descriptor

    override fun deserialize(decoder: Decoder): DualSetPointHvacProperties {
        val properties = decoder.decodeSerializableValue(LeapDualSetPointHVACProperties.serializer())

        val modelRangesSuccess = properties.TemperatureScales.mapNotNull { unit ->
            // Each temperature scale needs a heating range, a cooling range and a minimum delta; a scale with any of
            // them missing is skipped.
            val setPointMin = properties.HeatingSetPointRange.getTemperatureUnitRange(unit)
            // The heating range becomes heat and the cooling range becomes cool; a null lookup
            // marks that value as missing.
            val setPointMax = properties.CoolingSetPointRange.getTemperatureUnitRange(unit)
            val heatingCoolingMinDelta = properties.HeatingCoolingDelta.getTemperatureUnitRange(unit)?.min
            // An IllegalArgumentException thrown by the DualSetPointRange constructor is handled
            // the same way as a missing value.
            try {
                DualSetPointRange(
                    heat = setPointMin ?: throw IllegalArgumentException("Required value was null."),
                    cool = setPointMax ?: throw IllegalArgumentException("Required value was null."),
                    scale = unit,
                    delta = heatingCoolingMinDelta ?: throw IllegalArgumentException("Required value was null.")
                )
            } catch (ex: IllegalArgumentException) {
                // Log and continue with the remaining temperature scales instead of stopping the iteration.
                Logger.error("Unexpected set point property ${ex.message}")
                // Returning null drops the scale through mapNotNull; for example, with scales F
                // and C where C lacks a cooling range, only the F range is kept.
                null
            }
        }

        if (modelRangesSuccess.isEmpty()) {
            // Only fail when no valid range was found.
            throw IllegalArgumentException("no valid set-point ranges found.")
        }

        // Mode lists and the schedule pass through unchanged.
        return DualSetPointHvacProperties(
            operatingModes = properties.OperatingModes,
            fanModes = properties.FanModes,
            dualSetPointRanges = modelRangesSuccess,
            schedules = properties.Schedule
        )
    }

    override fun serialize(encoder: Encoder, value: DualSetPointHvacProperties) {
        // Calling serialize always throws, so this serializer only decodes.
        throw UnsupportedOperationException("not supported yet")
    }
}
