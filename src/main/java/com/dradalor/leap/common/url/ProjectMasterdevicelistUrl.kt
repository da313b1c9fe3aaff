/*
 * Builds its path from ProjectUrl's url plus /masterdevicelist, and its device and devices
 * properties return the singleton child path objects built on this url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectMasterdevicelistUrl : LeapPathUrl("${ProjectUrl.url}/masterdevicelist") {
    val device: ProjectMasterdevicelistDeviceUrl get() = ProjectMasterdevicelistDeviceUrl
    val devices: ProjectMasterdevicelistDevicesUrl get() = ProjectMasterdevicelistDevicesUrl
}
