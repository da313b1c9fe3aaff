package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps [LeapDualSetPointHvacStatus] sent by the device connected to [DualSetPointHvacStatus] model, interpreting
 * dual/single set points
 */
open class DualSetPointHvacStatusSerializer : KSerializer<DualSetPointHvacStatus> {
    /**
     * The wire shape is the LEAP status, not this model, so decoders read LEAP field names.
     */
    override val descriptor: SerialDescriptor = LeapDualSetPointHvacStatus.serializer().descriptor

    override fun deserialize(decoder: Decoder): DualSetPointHvacStatus {
        val status = decoder.decodeSerializableValue(LeapDualSetPointHvacStatus.serializer())
        with(status) {
            // represent all set points for all temperature scales
            val dualSetPoints = TemperatureScale.values().mapNotNull {
                val heatTemp = heatingSetPoint?.getTemperatureUnitRange(it)
                val coolTemp = coolingSetPoint?.getTemperatureUnitRange(it)
                if (heatTemp == null && coolTemp == null)  {
                    Logger.error("${DualSetPointHvacStatusSerializer::class.simpleName}Heat and cool set points are null.")

                    // Heat and cool may both be present (dual set points) or one may be null
                    // (single set point configuration). Both being null is an error case
                    null
                } else {
                    DualSetPoint(
                        scale = it,
                        heating = heatTemp,
                        cooling = coolTemp
                    )
                }
            }

            // populate current temperatures for each temperature scale
            val temperatures = TemperatureScale.values().mapNotNull {
                currentTemperature?.getTemperatureUnitRange(it)?.let { temp ->
                    Temperature(scale = it, value = temp)
                }
            }.takeIf { it.isNotEmpty() }

            return DualSetPointHvacStatus(
                operatingMode = operatingMode,
                operatingStatuses = operatingStatuses,
                fanMode = fanMode,
                currentTemperatureList = temperatures,
                scheduleStatus = scheduleStatus,
                dualSetPoints = dualSetPoints.takeIf { it.isNotEmpty() }
            )
        }
    }

    /**
     * Always throws. Requests must be built from a different type.
     */
    override fun serialize(encoder: Encoder, value: DualSetPointHvacStatus) {
        throw UnsupportedOperationException("object is for response processing only. use LeapHvacStatusUpdate for requests")
    }
}
