/*
 * Carries a device class as JSON fields for a hexadecimal encoding and a U32 value.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Read-only properties that default to null.
 */
data class LeapDeviceClassModel(
        @field:JsonProperty("HexadecimalEncoding")
        val hexadecimalEncoding: String? = null,

        @field:JsonProperty("U32")
        val u32: Long? = null
)
