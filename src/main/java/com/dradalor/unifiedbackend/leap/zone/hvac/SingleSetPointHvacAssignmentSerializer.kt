/*
 * Converts a SingleSetPointHvacAssignment to and from its wire form, which holds an href, an
 * optional AssignableResource and one SetPoint object with separate Fahrenheit and Celsius values.
 * Decoding reads the private wire class and builds one Temperature for each scale that has a
 * value. Encoding takes the Fahrenheit and Celsius entries back out of that list. Both directions
 * reject an assignment with no temperature at all.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.SingleSetPointHvacAssignmentHref
import com.dradalor.unifiedbackend.leap.common.url.SingleSetPointHvacAssignmentHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.SerialName

class SingleSetPointHvacAssignmentSerializer :
    KSerializer<SingleSetPointHvacAssignment> {
    /**
     * AssignableResource is parsed but dropped on decode and left null on encode, so it does not
     * survive a round trip.
     */
    @Serializable
    private class LeapSingleSetPointHvacAssignment(
        @Serializable(with = SingleSetPointHvacAssignmentHrefSerializer::class)
        val href: SingleSetPointHvacAssignmentHref,
        @SerialName("AssignableResource")
        val assignableResource: LeapResource<ZoneHref>? = null,
        @SerialName("SetPoint")
        val setPoint: TemperatureScaleModel<Float>? = null
    )

    /**
     * Reusing the wire class descriptor keeps the schema in step with what serialize writes and
     * deserialize reads.
     */
    override val descriptor: SerialDescriptor = LeapSingleSetPointHvacAssignment.serializer().descriptor

    override fun deserialize(decoder: Decoder): SingleSetPointHvacAssignment {
        val leapSingleSetPoint = decoder.decodeSerializableValue(
            LeapSingleSetPointHvacAssignment.serializer()
        )
        // Scales are visited in enum order and a scale with no value is skipped, so a SetPoint
        // holding only Celsius yields a one-element list.
        val singleSetPoints = TemperatureScale.values()
            .mapNotNull { scale ->
                val value = leapSingleSetPoint.setPoint?.getTemperatureUnitRange(scale)
                if (value != null)
                    Temperature(scale, value)
                else
                    null
            }
        // This also fails when SetPoint itself is absent, because every lookup then gives null.
        require(singleSetPoints.isNotEmpty()) {
            "deserialize(LeapSingleSetPointHvacAssignment): setPoints is empty"
        }
        return SingleSetPointHvacAssignment(leapSingleSetPoint.href, singleSetPoints)
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacAssignment) {
        val href = value.href
        // Only Fahrenheit and Celsius entries are written, and if the list repeats a scale, find
        // keeps the first entry.
        val fahrenheit = value.singleSetPoints.find {
            it.scale == TemperatureScale.Fahrenheit
        }?.value
        val celsius = value.singleSetPoints.find {
            it.scale == TemperatureScale.Celsius
        }?.value
        // Throws only when both are missing; a single scale is written with the other field null.
        require(!(fahrenheit == null && celsius == null)) {
            "serialize(SingleSetPointHvacAssignment): both fahrenheit and celsius values are null"
        }
        val setPoint = TemperatureScaleModel(fahrenheit = fahrenheit, celsius = celsius)
        val leapSingleSetPoint = LeapSingleSetPointHvacAssignment(
            href, setPoint = setPoint
        )
        encoder.encodeSerializableValue(LeapSingleSetPointHvacAssignment.serializer(), leapSingleSetPoint)
    }
}
