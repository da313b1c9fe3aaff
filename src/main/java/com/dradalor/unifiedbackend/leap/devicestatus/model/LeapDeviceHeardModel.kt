/*
 * Defines a kotlinx.serialization data record for a device reported as heard, keyed by an unsigned
 * serial number, with every other property optional.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnum
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnumSafeSerializer
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDiscoveryMechanismEnum
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDiscoveryMechanismEnumSafeSerializer
import kotlinx.serialization.Serializable

/**
 * The two enum fields are decoded through their SafeSerializer classes instead of the default enum
 * serializer. The other fields default to null, so input that carries only SerialNumber still
 * decodes, while input without SerialNumber fails.
 */
@Serializable
data class LeapDeviceHeardModel(
    val SerialNumber: UInt,
    @Serializable(with = LeapDiscoveryMechanismEnumSafeSerializer::class)
    val DiscoveryMechanism: LeapDiscoveryMechanismEnum?=null,
    val UnassociatedDeviceDiscoverySession: LeapResource<UnassociatedDeviceDiscoverySessionHref>? = null,
    @Serializable(with = LeapDeviceTypeEnumSafeSerializer::class)
    val DeviceType: LeapDeviceTypeEnum?=null,
    val Link: LeapResource<LinkHref>? = null,
    val DeviceClass: LeapDeviceClass?=null
)
