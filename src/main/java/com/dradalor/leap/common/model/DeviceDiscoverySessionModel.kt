/*
 * Pairs a discovery session reference with its operation state as one serializable record.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceDiscoverySessionHrefSerializer
import com.dradalor.leap.operationstatus.model.OperationState

import kotlinx.serialization.Serializable

/**
 * Keys serialize as spelled, capitals included; href uses its dedicated serializer.
 */
@Serializable
data class DeviceDiscoverySessionModel(
    @Serializable(with = DeviceDiscoverySessionHrefSerializer::class)
    val href: DeviceDiscoverySessionHref,
    val Status: OperationState,
)
