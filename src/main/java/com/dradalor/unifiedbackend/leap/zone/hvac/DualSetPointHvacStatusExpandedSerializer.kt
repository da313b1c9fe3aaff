/*
 * Decodes through the parent serializer, then throws a SerializationException when set points or
 * current temperatures are missing, while a missing operating mode, fan mode or schedule status is
 * only logged.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder

/**
 * Deserializes like [DualSetPointHvacStatusSerializer], but requires set points and current temperature
 */
class DualSetPointHvacStatusExpandedSerializer  : DualSetPointHvacStatusSerializer() {
    override fun deserialize(decoder: Decoder): DualSetPointHvacStatus {
        val status = super.deserialize(decoder)
        // The parent turns an empty set point list into null, so this catches a status where
        // neither heating nor cooling resolved in any scale.
        if (status.dualSetPoints.isNullOrEmpty()) {
            throw SerializationException("Fields 'HeatingSetPoint' and 'CoolingSetPoint' are required for expanded DualSetPointHvacStatus, but some were missing")
        }
        if (status.currentTemperatureList.isNullOrEmpty()) {
            throw SerializationException("Field 'CurrentTemperature' is required for expanded DualSetPointHvacStatus, but it was missing")
        }
        // Unlike the checks above, these gaps do not stop the status from being returned.
        if (status.operatingMode == null) Logger.error("no valid operating mode found.")
        if (status.fanMode == null) Logger.error("no valid fan mode found.")
        if (status.scheduleStatus == null) Logger.error("no valid schedule status.")

        return status
    }
}
