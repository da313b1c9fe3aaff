/*
 * Forms a per-device path by appending COMMAND_PROCESSOR to the device href's url.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class DeviceHrefCommandProcessorUrl(private val href: DeviceHref) :
    LeapPathUrl(href.url + COMMAND_PROCESSOR)
