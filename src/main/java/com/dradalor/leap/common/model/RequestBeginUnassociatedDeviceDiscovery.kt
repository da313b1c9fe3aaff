/*
 * Serializable wrapper whose capitalized property name, lacking SerialName, is itself the JSON
 * key.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestBeginUnassociatedDeviceDiscovery(
    val RequestBeginUnassociatedDeviceDiscoveryParameters: RequestBeginUnassociatedDeviceDiscoveryParameters
)
