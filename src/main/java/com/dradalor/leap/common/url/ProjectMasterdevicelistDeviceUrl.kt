/*
 * Device path under the master device list, whose status property returns the singleton status
 * path nested beneath it.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectMasterdevicelistDeviceUrl : LeapPathUrl("${ProjectMasterdevicelistUrl.url}/device") {
    val status: ProjectMasterdevicelistDeviceStatusUrl get() = ProjectMasterdevicelistDeviceStatusUrl
}
