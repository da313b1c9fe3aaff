/*
 * Bundles the two enum settings for starting unassociated device discovery into one
 * kotlinx.serialization data class; without @SerialName, the capitalized property names are used
 * unchanged as the serialized field names.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.link.model.request.PowerCycleDiscoveryEnum
import com.dradalor.unifiedbackend.leap.link.model.request.RemoteAddressingDeviceAccessibilityEnum
import kotlinx.serialization.Serializable

@Serializable
data class RequestBeginUnassociatedDeviceDiscoveryParameters(
    val PowerCycleDiscovery: PowerCycleDiscoveryEnum,
    val RemoteAddressingDeviceAccessibility: RemoteAddressingDeviceAccessibilityEnum,
)
