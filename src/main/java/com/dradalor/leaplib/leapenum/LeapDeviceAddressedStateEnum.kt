/*
 * Addressed-state enum whose Jackson creator silently falls back to Unknown on any exception.
 * @JsonEnumDefaultValue also marks Unknown for use when Jackson's
 * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature is enabled.
 */
package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class LeapDeviceAddressedStateEnum {
    @JsonEnumDefaultValue
    Unknown,
    Addressed,
    Unaddressed;
    companion object {
        @JsonCreator
        @JvmStatic
        fun safeValueOf(state:String): LeapDeviceAddressedStateEnum {
            return try {
                valueOf(state)
            } catch (e: Exception) {
                Unknown
            }
        }
    }
}
