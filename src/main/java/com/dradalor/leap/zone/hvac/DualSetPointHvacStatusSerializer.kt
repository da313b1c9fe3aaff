/*
 * Decodes a flat LeapDualSetPointHvacStatus and regroups its temperature and set point fields into
 * per-scale lists, one entry per TemperatureScale value that yields data. Encoding always throws,
 * so the type works for decoding only.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class DualSetPointHvacStatusSerializer : KSerializer<DualSetPointHvacStatus> {
    override fun deserialize(decoder: Decoder) : DualSetPointHvacStatus {
        val intermediate = decoder.decodeSerializableValue(LeapDualSetPointHvacStatus.serializer())

        // Scales are visited in TemperatureScale.values() order, and any scale whose
        // getTemperatureUnitRange returns null is dropped; if every scale is dropped, the list
        // becomes null.
        return DualSetPointHvacStatus(
            intermediate.operatingMode,
            intermediate.operatingStatuses,
            intermediate.fanMode,
            TemperatureScale.values().mapNotNull { scale ->
                intermediate.currentTemperature?.getTemperatureUnitRange(scale)?.let { Temperature(scale, it) }
            }.ifEmpty { null },
            intermediate.scheduleStatus,
            TemperatureScale.values().mapNotNull { scale ->
                val h = intermediate.heatingSetPoint?.getTemperatureUnitRange(scale)
                val c = intermediate.coolingSetPoint?.getTemperatureUnitRange(scale)
                // A scale is kept when either set point is present, so a DualSetPoint may have one
                // side null.
                if(h != null || c != null) DualSetPoint(scale, h, c) else null
            }.ifEmpty { null }
        )
    }

    /**
     * Reuses the intermediate's descriptor, so the metadata matches what deserialize actually
     * reads.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHvacStatus.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DualSetPointHvacStatus) {
        throw UnsupportedOperationException("object is for response processing only. use LeapHvacStatusUpdate for requests")
    }
}
