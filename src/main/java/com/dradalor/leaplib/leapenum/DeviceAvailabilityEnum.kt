/*
 * Lists device availability states. safeValueOf serves as Jackson's creator and matches names
 * exactly, so a lowercase "available" is logged as an error and mapped to Unknown rather than
 * throwing.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class DeviceAvailabilityEnum {
    Available,
    Unavailable,
    Unknown;

    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(status: String): DeviceAvailabilityEnum {
            try {
                return valueOf(status)
            } catch (e: IllegalArgumentException) {
                LutLog.e(
                    LOGGER_TAG,
                    "Unable to find corresponding enum in device-availability for value=$status"
                )
                return Unknown
            }
        }
    }
}
