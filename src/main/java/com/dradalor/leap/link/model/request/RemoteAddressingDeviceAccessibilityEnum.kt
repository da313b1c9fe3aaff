/*
 * Serializable request enum with three device scopes, each encoded under its constant name without
 * SerialName overrides.
 */
package com.dradalor.leap.link.model.request

import kotlinx.serialization.Serializable

@Serializable
public enum class RemoteAddressingDeviceAccessibilityEnum {
    AllDevices,
    AccessibleDevices,
    InaccessibleDevices,
}
