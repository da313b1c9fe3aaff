/*
 * Session-role enum whose Jackson creator returns null rather than a constant for any unmatched
 * name, and logs nothing, so callers receive a nullable role.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator

enum class SessionRoleEnum {
    Unauthorized,
    Admin,
    ControlAndEdit,
    ControlAndMonitor,
    Monitor;
    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(name: String): SessionRoleEnum? {
            return try {
                valueOf(name)
            } catch (e: Exception) {
                null
            }
        }
    }
}
