/*
 * Turns a decoded LEAP HVAC status into a SingleSetPointHvacStatus, regrouping the per-scale
 * current temperature and set point into lists of Temperature. Decoding is delegated to the
 * generated serializer of LeapSingleSetPointHvacStatus, and the result is then copied field by
 * field; encoding is refused.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

open class SingleSetPointHvacStatusSerializer : KSerializer<SingleSetPointHvacStatus> {
    /**
     * Reusing the LEAP type's descriptor makes the expected wire shape exactly that type's.
     */
    override val descriptor: SerialDescriptor =
        LeapSingleSetPointHvacStatus.serializer().descriptor

    override fun deserialize(decoder: Decoder): SingleSetPointHvacStatus {
        val hvacStatus =
            decoder.decodeSerializableValue(LeapSingleSetPointHvacStatus.serializer())
        return SingleSetPointHvacStatus(
            operatingMode = hvacStatus.operatingMode,
            operatingStatuses = hvacStatus.operatingStatuses,
            fanMode = hvacStatus.fanMode,
            currentTemperatureList = TemperatureScale.values()
                .mapNotNull { scale ->
                        hvacStatus.currentTemperature?.getTemperatureUnitRange(scale)?.let { temp ->
                            Temperature(
                                scale = scale,
                                value = temp
                            )
                        }
                    }
                    .takeIf { it.isNotEmpty() },
            scheduleStatus = hvacStatus.scheduleStatus,
            singleSetPoints = TemperatureScale.values()
                .mapNotNull { scale ->
                    hvacStatus.setPoint?.getTemperatureUnitRange(scale)?.let { temp ->
                        Temperature(
                            scale = scale,
                            value = temp
                        )
                    }
                }
                .takeIf { it.isNotEmpty() }
        )
    }

    override fun serialize(encoder: Encoder, value: SingleSetPointHvacStatus) {
        // Always throws, so this class can only be used to read responses.
        throw UnsupportedOperationException("object is for response processing only. use LeapHvacStatusUpdate for requests")
    }
}
