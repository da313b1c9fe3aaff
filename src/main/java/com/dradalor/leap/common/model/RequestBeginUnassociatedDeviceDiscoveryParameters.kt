/*
 * A serializable payload that pairs a power-cycle discovery choice with a remote-addressing
 * accessibility choice. The property names are capitalized, and with no @SerialName they are used
 * unchanged as the serialized keys.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.link.model.request.PowerCycleDiscoveryEnum
import com.dradalor.leap.link.model.request.RemoteAddressingDeviceAccessibilityEnum
import kotlinx.serialization.Serializable

@Serializable
data class RequestBeginUnassociatedDeviceDiscoveryParameters(
    val PowerCycleDiscovery: PowerCycleDiscoveryEnum,
    val RemoteAddressingDeviceAccessibility: RemoteAddressingDeviceAccessibilityEnum
)
