package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder

/**
 * This class extends the SingleSetPointHvacStatusSerializer to offer a method for explicitly
 * requiring the setPoint and current temperature fields when deserializing a SingleSetPointHvacStatus
 * object from an expanded response.
 */
class SingleSetPointHvacStatusExpandedSerializer : SingleSetPointHvacStatusSerializer() {

    override fun deserialize(decoder: Decoder): SingleSetPointHvacStatus {
        val status = super.deserialize(decoder)

        // A null or empty set point list fails the decode, and so does a missing current
        // temperature.
        if (status.singleSetPoints.isNullOrEmpty())
            throw SerializationException("Field 'SetPoint' is required for expanded SingleSetPointHvacStatus, but it was missing")

        if (status.currentTemperatureList.isNullOrEmpty())
            throw SerializationException("Field 'CurrentTemperature' is required for expanded SingleSetPointHvacStatus, but it was missing")

        // A missing mode, fan mode or schedule status is only logged, and the status is still
        // returned with those fields null.
        if (status.operatingMode == null)
            Logger.error("no valid operating mode found.")

        if (status.fanMode == null)
            Logger.error("no valid fan mode found.")

        if (status.scheduleStatus == null)
            Logger.error("no valid schedule status.")

        return status
    }
}
