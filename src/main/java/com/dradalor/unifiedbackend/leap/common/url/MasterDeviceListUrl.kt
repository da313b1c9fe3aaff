/*
 * Fixed path url for the devices listed in the project's master device list.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object MasterDeviceListUrl : LeapPathUrl("/project/masterdevicelist/devices")
