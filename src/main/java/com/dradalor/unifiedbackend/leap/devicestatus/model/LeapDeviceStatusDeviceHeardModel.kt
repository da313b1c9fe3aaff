package com.dradalor.unifiedbackend.leap.devicestatus.model

import kotlinx.serialization.Serializable

/**
 * LEAP Device Status Model for the DeviceHeard property
 *
 * This class is used with kotlinx.serializer
 */
@Serializable
data class LeapDeviceStatusDeviceHeardModel(
    val DeviceHeard: LeapDeviceHeardModel,
)
