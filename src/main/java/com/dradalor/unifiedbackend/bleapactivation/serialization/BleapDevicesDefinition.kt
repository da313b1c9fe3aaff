/*
 * Entry body carrying the device list, serialized under the key "Devices".
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class BleapDevicesDefinition(
    @SerialName("Devices") val devices: List<BleapDevice>
) : BleapBody
