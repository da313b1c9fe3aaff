package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.serializer.Recognizable
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.serialization.Serializable

/**
 * Property names are the wire keys as written; ModelNumber and SerialNumber may be absent from
 * input, defaulting to empty and null.
 */
@Serializable
data class BleapDevice(
	val href: DeviceHref,

	val AssociatedArea: LeapResource<AreaHref>,

	val BLEAPinZone: LeapResource<ZoneHref>,

	val Name: String,

	@Serializable(with = RecognizableDeviceTypeSerializer::class)
	val DeviceType: Recognizable<DeviceType, String>,

	val DeviceClass: BleapDeviceClass,

	val ModelNumber: String = "",

	val SortOrder: Int,

	val SerialNumber: UInt? = null,
)
