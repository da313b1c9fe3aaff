/*
 * Converts DualSetPointHvacAssignment to and from LeapDualSetPointHvacAssignment, which holds one
 * heating and one cooling model, each carrying a value per temperature scale. Decoding splits
 * those two models into one DualSetPoint for each scale that has both a heating and a cooling
 * value. Encoding collects each scale's values back into the two models. Both directions throw
 * IllegalArgumentException when no usable set point remains.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DualSetPointHvacAssignmentSerializer : KSerializer<DualSetPointHvacAssignment> {
    /**
     * The Leap model's descriptor is reused because the encoded form is exactly that model.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHvacAssignment.serializer().descriptor

    override fun deserialize(decoder: Decoder): DualSetPointHvacAssignment {
        val leapDualSetPointAssignment =
            decoder.decodeSerializableValue(LeapDualSetPointHvacAssignment.serializer())
        val setPoints =
            TemperatureScale.values().mapNotNull {
                val heating = leapDualSetPointAssignment.heatingSetPoint?.getTemperatureUnitRange(it)
                val cooling = leapDualSetPointAssignment.coolingSetPoint?.getTemperatureUnitRange(it)

                // A scale is kept only when both heating and cooling exist for it, so if Celsius
                // values are absent only a Fahrenheit entry results.
                if (heating != null && cooling != null) {
                    DualSetPoint(it, heating, cooling)
                } else {
                    null
                }
            }
        // Fails when no scale had both values, so an assignment is never built with an empty list.
        return if (setPoints.isNotEmpty()) {
            DualSetPointHvacAssignment(setPoints)
        } else {
            throw IllegalArgumentException("deserialize(LeapDualSetPointHvacAssignment): setPoints is empty")
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: DualSetPointHvacAssignment,
    ) {
        // find takes the first entry for each scale, so any later duplicate for that scale is
        // ignored.
        val heatingFahrenheit = value.dualSetPoints.find { it.scale == TemperatureScale.Fahrenheit }?.heating
        val heatingCelsius = value.dualSetPoints.find { it.scale == TemperatureScale.Celsius }?.heating

        // One scale suffices; with only Fahrenheit heating of 68, the model is built as (68,
        // null).
        val heatingSetPoint =
            if (heatingFahrenheit != null || heatingCelsius != null) {
                TemperatureScaleFloatModel(heatingFahrenheit, heatingCelsius)
            } else {
                throw IllegalArgumentException("serialize(DualSetPointHvacAssignment) - heating: both temperature-scales are null")
            }

        val coolingFahrenheit = value.dualSetPoints.find { it.scale == TemperatureScale.Fahrenheit }?.cooling
        val coolingCelsius = value.dualSetPoints.find { it.scale == TemperatureScale.Celsius }?.cooling

        val coolingSetPoint =
            if (coolingFahrenheit != null || coolingCelsius != null) {
                TemperatureScaleFloatModel(coolingFahrenheit, coolingCelsius)
            } else {
                throw IllegalArgumentException("serialize(DualSetPointHvacAssignment) - cooling: both temperature-scales are null")
            }

        encoder.encodeSerializableValue(
            LeapDualSetPointHvacAssignment.serializer(),
            LeapDualSetPointHvacAssignment(
                heatingSetPoint = heatingSetPoint,
                coolingSetPoint = coolingSetPoint,
            ),
        )
    }
}
