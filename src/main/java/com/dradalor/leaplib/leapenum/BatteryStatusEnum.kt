/*
 * Enumerates battery states and gives Jackson a lenient creator that maps any unmatched name to
 * Unknown after logging an error, instead of failing deserialization; matching is case-sensitive,
 * so "good" becomes Unknown.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class BatteryStatusEnum {
    Unknown,
    Good,
    Bad;

    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(status: String): BatteryStatusEnum {
            try {
                return valueOf(status)
            } catch (e: IllegalArgumentException) {
                // LOGGER_TAG here resolves against the companion object, so the tag is
                // "Companion".
                LutLog.e(
                    LOGGER_TAG,
                    "Unable to find battery status enum value for $status"
                )
                return Unknown
            }
        }
    }
}
