/*
 * Converts SingleSetPointHvacAssignment to and from a private surrogate that holds the wire keys
 * AssignableResource and SetPoint. Decoding reads the surrogate and turns its SetPoint model into
 * a list of Temperature values. Encoding picks the Fahrenheit and Celsius values back out into
 * that model. Both directions reject an assignment with no set point.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class SingleSetPointHvacAssignmentSerializer : KSerializer<SingleSetPointHvacAssignment> {
    /**
     * The descriptor is taken from the surrogate, so the declared schema matches what serialize
     * and deserialize actually write and read.
     */
    override val descriptor = LeapSingleSetPointHvacAssignment.serializer().descriptor

    @Serializable
    private class LeapSingleSetPointHvacAssignment(
            @SerialName("AssignableResource")
            val assignableResource: LeapResource<ZoneHref>? = null,
            @SerialName("SetPoint")
            val setPoint: TemperatureScaleFloatModel? = null
    )

    override fun deserialize(decoder: Decoder): SingleSetPointHvacAssignment {
        val leapAssignment = decoder.decodeSerializableValue(LeapSingleSetPointHvacAssignment.serializer())

        /**
         * Each TemperatureScale for which the SetPoint model yields a value gives one Temperature,
         * and scales yielding null are skipped. A null SetPoint yields an empty list, and the
         * require below then throws.
         */
        val setPoints = TemperatureScale.values().mapNotNull { scale ->
            leapAssignment.setPoint?.getTemperatureUnitRange(scale)?.let { value ->
                Temperature(scale, value.toFloat())
            }
        }

        require(setPoints.isNotEmpty()) { "deserialize(LeapSingleSetPointHvacAssignment): setPoints is empty" }
        return SingleSetPointHvacAssignment(setPoints)
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacAssignment) {
        val setPoints = value.singleSetPoints

        // Only the first entry per scale is used: [Celsius 22, Celsius 23] encodes as f=null,
        // c=22.
        val fahrenheitValue = setPoints.firstOrNull { it.scale == TemperatureScale.Fahrenheit }?.value
        val celsiusValue = setPoints.firstOrNull { it.scale == TemperatureScale.Celsius }?.value
        require(!(fahrenheitValue == null && celsiusValue == null)) {
            "serialize(SingleSetPointHvacAssignment): both fahrenheit and celsius values are null"
        }

        val temperatureValues = TemperatureScaleFloatModel(f = fahrenheitValue, c = celsiusValue)

        // AssignableResource stays at its null default, so encoding never carries a zone
        // reference.
        val assignment = LeapSingleSetPointHvacAssignment(setPoint = temperatureValues)
        encoder.encodeSerializableValue(LeapSingleSetPointHvacAssignment.serializer(), assignment)
    }
}
