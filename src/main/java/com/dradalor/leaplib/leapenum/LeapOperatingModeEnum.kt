/*
 * Operating-mode enum with a case-sensitive Jackson creator: a name that matches no constant, such
 * as "normal", is logged and turned into Unknown instead of failing the parse.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

enum class LeapOperatingModeEnum {
    ShadeLimitSet,
    Association,
    Normal,
    Unknown;

    companion object {
        @JvmStatic
        @JsonCreator
        fun safeValueOf(mode: String) : LeapOperatingModeEnum {
            try {
                return valueOf(mode)
            } catch (e: IllegalArgumentException) {
                LutLog.e( LOGGER_TAG, "Unable to find Operating mode enum value for $mode" )
                return Unknown
            }
        }
    }
}
