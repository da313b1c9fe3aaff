/*
 * Wraps one device href string and derives child path URLs and query variants from it. Each getter
 * builds a fresh child holding this href as parent on every access, so children are not cached
 * but, as data classes, compare equal.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import com.dradalor.leap.common.url.base.Query
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DeviceHrefSerializer::class)
data class DeviceHref(
	val href: String,
) : LeapHref(href), IDeviceHref {
	val commandprocessor: DeviceHrefCommandprocessor
		get() = DeviceHrefCommandprocessor(parent = this)

	val ledsettings: DeviceHrefLedsettings
		get() = DeviceHrefLedsettings(parent = this)

	val zonecontroller: DeviceHrefZonecontroller
		get() = DeviceHrefZonecontroller(parent = this)

	fun query(query: Query): DeviceHrefQuery =
		DeviceHrefQuery(parent = this, query = query)

    companion object
}
