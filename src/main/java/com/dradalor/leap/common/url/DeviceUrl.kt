/*
 * Root singleton for the device path, from which the status and command processor children and
 * query variants are reached.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import com.dradalor.leap.common.url.base.Query

object DeviceUrl :
	LeapPathUrl("/device"),
	IDeviceUrl {
	val commandprocessor: DeviceCommandprocessorUrl
		get() = DeviceCommandprocessorUrl

	/**
	 * A getter rather than a stored field, so DeviceStatusUrl, whose url is built from
	 * DeviceUrl.url, is initialized only on first use.
	 */
	val status: DeviceStatusUrl
		get() = DeviceStatusUrl

	fun query(query: Query): DeviceUrlQuery =
		DeviceUrlQuery(query = query)
}
