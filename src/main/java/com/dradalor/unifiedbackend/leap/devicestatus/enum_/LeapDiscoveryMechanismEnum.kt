/*
 * Serializable enum of the two discovery mechanisms, with each entry encoded by its name.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.enum_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dradalor.unifiedbackend.leap.devicestatus.enum.LeapDiscoveryMechanismEnum")
enum class LeapDiscoveryMechanismEnum {
    UserInteraction,
    UnassociatedDeviceDiscovery,
}
