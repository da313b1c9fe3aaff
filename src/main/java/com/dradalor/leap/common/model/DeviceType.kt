package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * A device's type as LEAP names it in DeviceType; serialized by constant name. A type not listed
 * here decodes as null through LeapDeviceTypeEnumSafeSerializer.
 */
@Serializable
enum class DeviceType {
    FourGroupRemote,
    Pico3ButtonRaiseLower,
    RPSDaylightSensor,
    RPSOccupancySensor,
}
