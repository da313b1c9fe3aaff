/*
 * Serializable description of a ganged device, decoded through dedicated serializers for its href
 * and its device type.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefSerializer

import kotlinx.serialization.Serializable

/**
 * href and AddressedState have no defaults, so decoding fails when either is absent; DeviceType
 * falls back to null.
 */
@Serializable
data class GangedDevice(
    @Serializable(DeviceHrefSerializer::class)
    val href: DeviceHref,
    @Serializable(LeapDeviceTypeEnumSafeSerializer::class)
    val DeviceType: DeviceType? = null,
    val AddressedState: AddressedState,
)
