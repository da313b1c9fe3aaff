/*
 * Serializable holder for one parameters object; the property name becomes the JSON key exactly as
 * written.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestBeginUnassociatedDeviceDiscovery (
    val RequestBeginUnassociatedDeviceDiscoveryParameters: RequestBeginUnassociatedDeviceDiscoveryParameters,
)
