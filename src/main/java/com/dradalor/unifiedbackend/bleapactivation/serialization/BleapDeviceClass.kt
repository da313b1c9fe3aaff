/*
 * Wraps one unsigned 32-bit value, serialized under the key "U32".
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class BleapDeviceClass(
    @SerialName("U32") val u32: UInt
)
