/*
 * Decodes a LEAP HVAC status payload into SingleSetPointHvacStatus through the
 * LeapSingleSetPointHvacStatus model. Mode and status fields are copied directly, while set point
 * and current temperature are expanded into one Temperature per scale that has a value. The class
 * is open so the expanded serializer can reuse this decode and add checks, and encoding is
 * rejected.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class SingleSetPointHvacStatusSerializer : KSerializer<SingleSetPointHvacStatus> {

    override val descriptor: SerialDescriptor = LeapSingleSetPointHvacStatus.serializer().descriptor

    override fun deserialize(decoder: Decoder): SingleSetPointHvacStatus {
        val model = decoder.decodeSerializableValue(LeapSingleSetPointHvacStatus.serializer())
        // Walks every TemperatureScale value and skips, through return@mapNotNull, any scale with
        // no value or a null setPoint. If only one scale has a value the result is a one-element
        // list, and if none do the list becomes null rather than empty.
        val setPointTemperatures = TemperatureScale.values().mapNotNull { scale ->
            Temperature(
                scale = scale,
                value = model.setPoint?.getTemperatureUnitRange(scale)
                    ?.toFloat() ?: return@mapNotNull null
            )
        }.ifEmpty { null }
        // Same per-scale expansion as for set points, applied to the current temperature.
        val currentTemperatures = TemperatureScale.values().mapNotNull { scale ->
            Temperature(
                scale = scale,
                value = model.currentTemperature?.getTemperatureUnitRange(scale)
                    ?.toFloat() ?: return@mapNotNull null
            )
        }.ifEmpty { null }
        return SingleSetPointHvacStatus(
            operatingMode = model.operatingMode,
            operatingStatuses = model.operatingStatuses,
            fanMode = model.fanMode,
            currentTemperatureList = currentTemperatures,
            scheduleStatus = model.scheduleStatus,
            singleSetPoints = setPointTemperatures
        )
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacStatus) {
        throw UnsupportedOperationException("object is for response processing only. use LeapHvacStatusUpdate for requests")
    }
}
