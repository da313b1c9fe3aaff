/*
 * Fixed path object one segment below the device status path, ending in /expanded.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectMasterdevicelistDeviceStatusExpandedUrl : LeapPathUrl("${ProjectMasterdevicelistDeviceStatusUrl.url}/expanded")
