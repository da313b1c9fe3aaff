/*
 * Query variant of the device status path that still counts as IDeviceStatusUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class DeviceStatusUrlQuery(
	query: Query,
) : LeapQueryUrl(DeviceStatusUrl, query),
	IDeviceStatusUrl
