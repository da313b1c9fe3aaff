/*
 * Shade action types that add TiltRaise and TiltLower to the lift set. The Jackson creator logs an
 * error and returns null when a name matches no constant exactly.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class ShadeLevelWithTiltActionTypeEnum {
    Raise,
    Lower,
    Stop,
    LiftRaise,
    LiftLower,
    TiltRaise,
    TiltLower,
    Scene;

    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(name: String): ShadeLevelWithTiltActionTypeEnum? {
            try {
                return valueOf(name)
            } catch (e: IllegalArgumentException) {
                LutLog.e(LOGGER_TAG, "Unable to convert string to ShadeLevelWithTiltActionTypeEnum")
            }
            // Reached only after a failed match, so callers receive null rather than an exception.
            return null
        }
    }
}
