/*
 * Pairs DeviceUrl with a Query to give a filtered URL that also counts as an IDeviceUrl.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapQueryUrl
import com.dradalor.leap.common.url.base.Query

class DeviceUrlQuery internal constructor(query: Query) : LeapQueryUrl(DeviceUrl, query), IDeviceUrl
