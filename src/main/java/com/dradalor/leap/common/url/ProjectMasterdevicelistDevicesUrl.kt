/*
 * Fixed path object for /devices under the master device list path.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectMasterdevicelistDevicesUrl : LeapPathUrl("${ProjectMasterdevicelistUrl.url}/devices")
