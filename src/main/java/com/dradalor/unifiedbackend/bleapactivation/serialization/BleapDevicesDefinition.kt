package com.dradalor.unifiedbackend.bleapactivation.serialization

/**
 * Being a BleapBody lets this fill a BleapEntry Body field.
 */
@kotlinx.serialization.Serializable
data class BleapDevicesDefinition(
    val Devices: List<BleapDevice>
) : BleapBody
