package com.dradalor.unifiedbackend.bleapactivation.serialization

/**
 * Property name U32 is the serialized key; values range 0 to 4294967295.
 */
@kotlinx.serialization.Serializable
data class BleapDeviceClass(
    val U32: UInt
)
