/*
 * Shade-level action types with a Jackson creator that logs an error and yields null when a name
 * matches no constant exactly.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class ShadeLevelActionTypeEnum {
    Raise,
    Lower,
    Stop,
    LiftRaise,
    LiftLower,
    Scene;

    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(name: String): ShadeLevelActionTypeEnum? {
            try {
                return valueOf(name)
            } catch (e: IllegalArgumentException) {
                LutLog.e(LOGGER_TAG, "Unable to convert string to ShadeLevelActionTypeEnum")
            }
            // Reached only after the catch has logged a failed match, because a successful valueOf
            // returns earlier.
            return null
        }
    }
}
