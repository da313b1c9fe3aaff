/*
 * Singleton path /device/commandprocessor, not tied to any one device href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

object DeviceCommandProcessorUrl : LeapPathUrl("/device/commandprocessor")
