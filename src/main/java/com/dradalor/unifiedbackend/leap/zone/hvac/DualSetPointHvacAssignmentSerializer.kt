/*
 * Converts between the wire type LeapDualSetPointHvacAssignment and the domain type
 * DualSetPointHvacAssignment. The wire type holds one heating and one cooling model, each split by
 * scale, while the domain type holds one DualSetPoint per scale. Decoding reads the wire object,
 * then builds a DualSetPoint for each TemperatureScale that has both a heating and a cooling
 * value. Encoding regroups those points back into the two per-scale models before writing them.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DualSetPointHvacAssignmentSerializer : KSerializer<DualSetPointHvacAssignment> {
    /**
     * Reusing the wire serializer's descriptor makes formats see exactly the shape of
     * LeapDualSetPointHvacAssignment.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHvacAssignment.serializer().descriptor

    override fun deserialize(decoder: Decoder): DualSetPointHvacAssignment {
        val assignment = decoder.decodeSerializableValue(LeapDualSetPointHvacAssignment.serializer())

        // For each scale, if both lookups return values (for example 68 and 76 for Fahrenheit),
        // this yields DualSetPoint(Fahrenheit, 68, 76). A scale that lacks either value is logged
        // and dropped.
        val setPoints = TemperatureScale.values()
            .map { scale ->

                val heat = assignment.heatingSetPoint?.getTemperatureUnitRange(scale)
                val cool = assignment.coolingSetPoint?.getTemperatureUnitRange(scale)

                if (heat != null && cool != null) {
                    DualSetPoint(
                        scale = scale,
                        heating = heat,
                        cooling = cool
                    )
                } else {
                    Logger.error("deserialize(LeapDualSetPointHvacAssignment): " +
                            "Heat and cool set points are null.")
                    null
                }
            }
            .filterNotNull()

        // Throws IllegalArgumentException when no scale had both values, so every decoded
        // assignment holds at least one point.
        require(setPoints.isNotEmpty()) { "deserialize(LeapDualSetPointHvacAssignment): setPoints is empty" }

        return DualSetPointHvacAssignment (
            href = assignment.href,
            dualSetPoints = setPoints
        )
    }

    override fun serialize(encoder: Encoder, value: DualSetPointHvacAssignment) {

        // Each scale field takes its value from the first DualSetPoint of that scale, and a scale
        // with no point stays null.
        val leapAssignment = LeapDualSetPointHvacAssignment(
            href = value.href,

            heatingSetPoint = TemperatureScaleModel(
                fahrenheit = value.dualSetPoints.firstOrNull { it.scale == TemperatureScale.Fahrenheit }?.heating,
                celsius = value.dualSetPoints.firstOrNull { it.scale == TemperatureScale.Celsius }?.heating
            ).also {
                // Throws IllegalArgumentException when no point provides a heating value in either
                // scale.
                require(!(it.fahrenheit == null && it.celsius == null)) {
                    "serialize(DualSetPointHvacAssignment) - heating: both temperature-scales are null"
                }
            },

            coolingSetPoint = TemperatureScaleModel(
                fahrenheit = value.dualSetPoints.firstOrNull { it.scale == TemperatureScale.Fahrenheit }?.cooling,
                celsius = value.dualSetPoints.firstOrNull { it.scale == TemperatureScale.Celsius }?.cooling
            ).also {
                // Applies the same check to cooling values.
                require(!(it.fahrenheit == null && it.celsius == null)) {
                    "serialize(DualSetPointHvacAssignment) - heating: both temperature-scales are null"
                }
            }
        )

        encoder.encodeSerializableValue(LeapDualSetPointHvacAssignment.serializer(), leapAssignment)
    }
}
