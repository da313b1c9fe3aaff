/*
 * Fixed path formed by extending the device status url with deviceheard.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object DeviceStatusDeviceheardUrl : LeapPathUrl("${DeviceStatusUrl.url}/deviceheard")
