/*
 * Device status model whose optional Availability defaults to null and is decoded through
 * LeapAvailabilitySafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.Serializable

@Serializable
data class LeapDeviceStatus(
    @Serializable(with = LeapAvailabilitySafeSerializer::class)
    val Availability: LeapAvailability? = null
)
