/*
 * Serializable enum of three discovery mechanisms, each constant encoded by its Kotlin name.
 */
package com.dradalor.leap.devicestatus.enum_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name spells the package segment as enum, without the trailing underscore.
 */
@Serializable
@SerialName("com.dradalor.leap.devicestatus.enum.DiscoveryMechanism")
enum class DiscoveryMechanism {
    UserInteraction,
    UnassociatedDeviceDiscovery,
    UserInitiatedChannelChange
}
