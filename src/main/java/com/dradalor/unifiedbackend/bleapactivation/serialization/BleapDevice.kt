/*
 * Describes one device record decoded with kotlinx.serialization, mapping PascalCase JSON keys
 * onto Kotlin properties.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.serializer.Recognizable
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.serialization.Serializable

/**
 * Only ModelNumber (default empty) and SerialNumber (default null) may be absent from input; every
 * other key, including the unrenamed "href", is required. DeviceType is handled by
 * RecognizableDeviceTypeSerializer.
 */
@Serializable
data class BleapDevice(
	val href: DeviceHref,

	@SerialName("AssociatedArea") val associatedArea: LeapResource<AreaHref>,

	@SerialName("BLEAPinZone") val bLEAPinZone: LeapResource<ZoneHref>,

	@SerialName("Name") val name: String,

	@Serializable(with = RecognizableDeviceTypeSerializer::class)
	@SerialName("DeviceType") val deviceType: Recognizable<DeviceType, String>,

	@SerialName("DeviceClass") val deviceClass: BleapDeviceClass,

	@SerialName("ModelNumber") val modelNumber: String = "",

	@SerialName("SortOrder") val sortOrder: Int,

	@SerialName("SerialNumber") val serialNumber: UInt? = null,
)
