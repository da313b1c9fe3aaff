/*
 * Pairs a device discovery session's href with its operation state for kotlinx serialization, and
 * the href uses its own serializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceDiscoverySessionHrefSerializer
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationState

import kotlinx.serialization.Serializable

/**
 * Both properties are required. The key for href stays lowercase, while the key for Status is
 * capitalized.
 */
@Serializable
data class LeapDeviceDiscoverySessionModel (
    @Serializable(with = DeviceDiscoverySessionHrefSerializer::class)
    val href: DeviceDiscoverySessionHref,
    val Status: LeapOperationState
)
