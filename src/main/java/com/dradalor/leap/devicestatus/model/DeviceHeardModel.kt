package com.dradalor.leap.devicestatus.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.model.LeapDeviceTypeEnumSafeSerializer
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.devicestatus.enum_.DiscoveryMechanism
import com.dradalor.leap.devicestatus.enum_.LeapDiscoveryMechanismEnumSafeSerializer
import kotlinx.serialization.Serializable

/**
 * A model for describing devices.
 */
@Serializable
data class DeviceHeardModel(
    /**
     * The device's Serial Number.
     */
    val SerialNumber: UInt,

    /**
     * Discovery Mechanism of Device.
     */
    @Serializable(with = LeapDiscoveryMechanismEnumSafeSerializer::class)
    val DiscoveryMechanism: DiscoveryMechanism? = null,

    /**
     *  UnassociatedDeviceDiscoverySession
     */
    val UnassociatedDeviceDiscoverySession: LeapResource<UnassociatedDeviceDiscoverySessionHref>? = null,

    /**
     * Device Type.
     */
    @Serializable(with = LeapDeviceTypeEnumSafeSerializer::class)
    val DeviceType: DeviceType? = null,

    /**
     * Identifying Link.
     */
    val Link: LeapResource<LinkHref>? = null,

    /**
     * Found DeviceClass.
     */
    val DeviceClass: DeviceClass? = null,

    /**
     * Found Device ModelNumber.
     */
    val ModelNumber: String? = null

)
