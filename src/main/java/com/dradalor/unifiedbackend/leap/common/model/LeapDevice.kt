/*
 * Describes one device as a kotlinx.serialization model, in which the device href, the associated
 * area's href and the device type each go through their own serializer instead of the default one.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHrefSerializer
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.AddressedStateEnum
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnum
import com.dradalor.unifiedbackend.leap.devicestatus.enum_.LeapDeviceTypeEnumSafeSerializer
import kotlinx.serialization.Serializable

@Serializable
public class LeapDevice
(
	@Serializable(DeviceHrefSerializer::class) public val href: DeviceHref,
	public val Name: String,
	public val SerialNumber: UInt? = null,
	public val AssociatedArea: LeapResource<@Serializable(AreaHrefSerializer::class) AreaHref>? = null,
	@Serializable(LeapDeviceTypeEnumSafeSerializer::class) public val DeviceType: LeapDeviceTypeEnum? = null,
	public val AddressedState: AddressedStateEnum
)
