/*
 * Extends the device status path with a fixed deviceheard suffix.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object DeviceStatusDeviceHeardUrl : LeapPathUrl(DeviceStatusUrl.url + "/deviceheard")
