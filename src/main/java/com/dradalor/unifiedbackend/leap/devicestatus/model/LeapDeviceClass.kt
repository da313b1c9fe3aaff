/*
 * Holds a device class number that is carried as hexadecimal text under the key
 * HexadecimalEncoding.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapDeviceClass(
    @Serializable(with = HexUIntSerializer::class)
    @SerialName("HexadecimalEncoding")
    val value: UInt,
)
