package com.dradalor.unifiedbackend.leap.link.model.request

import kotlinx.serialization.Serializable

/**
 * Constant names are the serialized values, so renaming any constant changes the encoded text.
 */
@Serializable
enum class RemoteAddressingDeviceAccessibilityEnum {

    /**
     * Include all devices regardless of accessibility
     */
    AllDevices,
    /**
     * Only accessible devices
     */
    AccessibleDevices,
    /**
     * Only inaccessible devices
     */
    InaccessibleDevices,

}
