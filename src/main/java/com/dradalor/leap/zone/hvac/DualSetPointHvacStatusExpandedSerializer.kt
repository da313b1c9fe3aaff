/*
 * Adds required-field checks on top of the base dual set point decoding. Missing set points or
 * current temperatures fail decoding, while a missing mode, fan mode or schedule status only logs
 * an error.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.logger.Logger

import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder

class DualSetPointHvacStatusExpandedSerializer : DualSetPointHvacStatusSerializer() {
    override fun deserialize(decoder: Decoder): DualSetPointHvacStatus {
        val data = super.deserialize(decoder)

        // The base serializer returns null only when neither set point decodes for any scale, so a
        // status carrying just one of them still passes.
        if (data.dualSetPoints.isNullOrEmpty()) {
            throw SerializationException("Fields 'HeatingSetPoint' and 'CoolingSetPoint' are required for expanded DualSetPointHvacStatus, but some were missing")
        }
        if (data.currentTemperatureList.isNullOrEmpty()) {
            throw SerializationException("Field 'CurrentTemperature' is required for expanded DualSetPointHvacStatus, but it was missing")
        }
        // These checks log an error and then continue, and the returned object keeps the field
        // null.
        if (data.operatingMode == null) {
            Logger.error("no valid operating mode found.")
        }
        if (data.fanMode == null) {
            Logger.error("no valid fan mode found.")
        }
        if (data.scheduleStatus == null) {
            Logger.error("no valid schedule status.")
        }

        return data
    }
}
