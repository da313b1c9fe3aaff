/*
 * Lists the LED states, which are parsed from JSON by safeValueOf.
 */
package com.dradalor.mmw.common.enums

import com.fasterxml.jackson.annotation.JsonCreator

enum class LedStateEnum {
    Off,
    On,
    NormalFlash,
    RapidFlash,
    Unknown;

    companion object {
        @JvmStatic
        @JsonCreator
        fun safeValueOf(ledState: String?): LedStateEnum {
            // Null, or text that does not exactly match a constant name, gives Unknown instead of
            // throwing: "on" gives Unknown, while "On" gives On.
            return try {
                ledState?.let { valueOf(it) } ?: Unknown
            } catch (e: Exception) {
                Unknown
            }
        }
    }
}
