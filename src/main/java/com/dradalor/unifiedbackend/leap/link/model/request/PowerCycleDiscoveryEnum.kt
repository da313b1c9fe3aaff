package com.dradalor.unifiedbackend.leap.link.model.request

import kotlinx.serialization.Serializable

/**
 * Serialized by constant name, so renaming a constant changes the encoded value.
 */
@Serializable
enum class PowerCycleDiscoveryEnum {
    /**
     * Discover all devices.
     */
    AllDevices,

    /**
     * Only discover devices that were power cycled.
     */
    PowerCycledDevices
}
