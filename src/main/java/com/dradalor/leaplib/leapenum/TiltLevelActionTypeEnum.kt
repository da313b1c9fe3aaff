/*
 * Lists tilt level actions and gives Jackson a creator that logs an error and returns null for
 * unknown names instead of throwing.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class TiltLevelActionTypeEnum {
    Stop,
    TiltRaise,
    TiltLower,
    Scene;

    companion object {
        @JvmStatic
        @JsonCreator
        fun safeValueOf(name: String): TiltLevelActionTypeEnum? {
            // valueOf needs an exact, case-sensitive match, so "stop" fails and yields null.
            return try {
                valueOf(name)
            } catch (ex: IllegalArgumentException) {
                LutLog.e(LOGGER_TAG, "Unable to convert string to TiltLevelActionTypeEnum")
                null
            }
        }
    }
}
