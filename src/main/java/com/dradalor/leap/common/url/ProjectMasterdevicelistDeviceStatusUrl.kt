/*
 * Fixed path object that appends /status to the master device list device path and returns its
 * expanded child.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectMasterdevicelistDeviceStatusUrl : LeapPathUrl("${ProjectMasterdevicelistDeviceUrl.url}/status") {
    val expanded: ProjectMasterdevicelistDeviceStatusExpandedUrl get() = ProjectMasterdevicelistDeviceStatusExpandedUrl
}
