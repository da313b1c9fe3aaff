/*
 * Builds the zone controller path under a device href by appending a fixed suffix to the parent's
 * url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DeviceHrefZonecontrollerSerializer::class)
data class DeviceHrefZonecontroller(
	val parent: DeviceHref,
) : LeapPathUrl("${parent.url}$suffix") {
	/**
	 * Inverse of the primary constructor: strips the suffix to recover the parent DeviceHref.
	 */
	constructor(url: String) : this(
		parent = DeviceHref(url.removeSuffixOrThrow(suffix)),
	)

	companion object {
		private const val suffix = "/zonecontroller"

	}
}
