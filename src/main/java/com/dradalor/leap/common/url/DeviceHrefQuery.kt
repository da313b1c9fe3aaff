/*
 * Pairs a DeviceHref with a query while still counting as an IDeviceHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class DeviceHrefQuery(
	parent: DeviceHref,
	query: Query,
) : LeapQueryUrl(parent, query),
	IDeviceHref
