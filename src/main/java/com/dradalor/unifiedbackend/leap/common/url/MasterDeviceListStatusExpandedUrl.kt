/*
 * Fixed path url for the expanded device status of the project's master device list.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object MasterDeviceListStatusExpandedUrl : LeapPathUrl("/project/masterdevicelist/device/status/expanded")
