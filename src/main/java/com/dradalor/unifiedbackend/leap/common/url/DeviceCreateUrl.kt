/*
 * Singleton LeapPathUrl fixed to the bare /device path, with no device href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object DeviceCreateUrl : LeapPathUrl("/device")
