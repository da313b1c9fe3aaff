/*
 * Fixed device status path, also typed as a device status URL.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object DeviceStatusUrl : LeapPathUrl("/device/status"), IDeviceStatusUrl
