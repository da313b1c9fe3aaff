package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.Serializable

/**
 * Enum representing the availability status of a device.
 */
@Serializable
enum class DeviceStatusTypeEnum {
    Available,
    Unavailable,
}
