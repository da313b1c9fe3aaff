/*
 * Singleton for the status path under the device url, exposing its deviceheard child and query
 * variants of itself.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object DeviceStatusUrl :
	LeapPathUrl("${DeviceUrl.url}/status"),
	IDeviceStatusUrl {
	val deviceheard: DeviceStatusDeviceheardUrl
		get() = DeviceStatusDeviceheardUrl

	fun query(query: Query): DeviceStatusUrlQuery =
		DeviceStatusUrlQuery(query = query)
}
