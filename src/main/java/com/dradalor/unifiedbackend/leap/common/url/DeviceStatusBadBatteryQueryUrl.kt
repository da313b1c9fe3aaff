/*
 * Fixed query over the device status path that keeps only entries whose BatteryStatus equals Bad.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapQueryUrl
import com.dradalor.unifiedbackend.leap.common.url.base.WhereEquals

object DeviceStatusBadBatteryQueryUrl :
    LeapQueryUrl(DeviceStatusUrl, WhereEquals("BatteryStatus", listOf("Bad"))),
    IDeviceStatusUrl
