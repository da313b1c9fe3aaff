/*
 * Decodes a dual set-point HVAC payload into DualSetPointHvacProperties. It first reads the
 * payload into the nested LeapDualSetPointHVACProperties model, then builds one DualSetPointRange
 * for each listed temperature scale. A scale whose heating range, cooling range or delta is absent
 * is logged and skipped, and decoding fails if no scale remains. Encoding throws
 * UnsupportedOperationException.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.logger.Logger
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.FanModeSafeListSerializer
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingModeSafeListSerializer
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.math.ceil

internal class DualSetPointHvacPropertiesSerializer : KSerializer<DualSetPointHvacProperties> {
    override fun deserialize(decoder: Decoder): DualSetPointHvacProperties {
        val hvacProperties = decoder.decodeSerializableValue(LeapDualSetPointHVACProperties.serializer())
        val dualSetPointRanges = hvacProperties.TemperatureScales.mapNotNull { unit ->
            val heatingRange = hvacProperties.HeatingSetPointRange.getTemperatureUnitRange(unit)
            val coolingRange = hvacProperties.CoolingSetPointRange.getTemperatureUnitRange(unit)
            // The minimum delta is rounded up to a whole degree.
            val heatingCoolingDelta = hvacProperties.HeatingCoolingDelta.getTemperatureUnitRange(unit)?.min?.let { ceil(it) }
            // requireNotNull throws IllegalArgumentException for any absent value, so a scale that
            // lacks a range or delta is dropped instead of failing the whole decode; for example,
            // a delta Min of 1.5 becomes 2.0.
            try {
                DualSetPointRange(
                    heat = requireNotNull(heatingRange),
                    cool = requireNotNull(coolingRange),
                    scale = unit, delta = requireNotNull(heatingCoolingDelta)
                )
            } catch (e: IllegalArgumentException) {
                Logger.error("Unexpected set point property $e")
                null
            }
        }
        // Fails with IllegalArgumentException when TemperatureScales is empty or when every scale
        // was dropped above.
        require(dualSetPointRanges.isNotEmpty()) { "no valid set-point ranges found." }
        return DualSetPointHvacProperties(
            operatingModes = hvacProperties.OperatingModes,
            fanModes = hvacProperties.FanModes,
            dualSetPointRanges = dualSetPointRanges,
            schedules = hvacProperties.Schedule
        )
    }

    override fun serialize(encoder: Encoder, value: DualSetPointHvacProperties) {
        throw UnsupportedOperationException("not supported yet")
    }

    /**
     * Reuses the nested model's descriptor, so the format sees that model's field names rather
     * than those of DualSetPointHvacProperties.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHVACProperties.serializer().descriptor

    /**
     * This is the payload's shape, with property names that match its keys. FanModes defaults to
     * empty and Schedule to null when absent, and both mode lists are decoded through the
     * safe-list serializers.
     */
    @Serializable
    class LeapDualSetPointHVACProperties(
        val TemperatureScales: List<TemperatureScale>,
        @Serializable(with = FanModeSafeListSerializer::class) val FanModes: List<FanMode> = listOf(),
        @Serializable(with = OperatingModeSafeListSerializer::class) val OperatingModes: List<OperatingMode>,
        val HeatingSetPointRange: TemperatureScaleModel<SetPointUnitRange>,
        val CoolingSetPointRange: TemperatureScaleModel<SetPointUnitRange>,
        val HeatingCoolingDelta: TemperatureScaleModel<LeapDualSetPointUnitDelta>,
        val Schedule: Schedules? = null,
    )

    @Serializable
    class LeapDualSetPointUnitDelta(
        @SerialName("Min") val min: Float,
    )
}
