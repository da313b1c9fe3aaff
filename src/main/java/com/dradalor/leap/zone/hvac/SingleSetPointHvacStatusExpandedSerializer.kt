/*
 * Adds presence checks on top of SingleSetPointHvacStatusSerializer for expanded status payloads.
 * After the base decode, missing set points or current temperatures abort decoding with
 * SerializationException, while an absent operating mode, fan mode or schedule status is only
 * logged.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder

/**
 * Single Set Point HVAC status serializer with additional model validation
 */
internal class SingleSetPointHvacStatusExpandedSerializer : SingleSetPointHvacStatusSerializer() {
    override fun deserialize(decoder: Decoder): SingleSetPointHvacStatus {
        // The base serializer turns an empty per-scale result into null, so isNullOrEmpty below
        // covers both cases.
        return super.deserialize(decoder)
            .also { model ->
                if (model.singleSetPoints.isNullOrEmpty()) {
                    throw SerializationException("Field 'SetPoint' is required for expanded SingleSetPointHvacStatus, but it was missing")
                }
                if (model.currentTemperatureList.isNullOrEmpty()) {
                    throw SerializationException("Field 'CurrentTemperature' is required for expanded SingleSetPointHvacStatus, but it was missing")
                }
                // The elvis branch only logs, and the model is still returned with these fields
                // left null.
                model.operatingMode ?: Logger.error("no valid operating mode found.")
                model.fanMode ?: Logger.error("no valid fan mode found.")
                model.scheduleStatus ?: Logger.error("no valid schedule status.")
            }
    }
}
