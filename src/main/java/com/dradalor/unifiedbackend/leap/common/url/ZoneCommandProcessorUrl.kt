/*
 * Command-processor path for one zone, built as that zone's url plus COMMAND_PROCESSOR and marked
 * as supporting trim commands.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class ZoneCommandProcessorUrl(private val href: ZoneHref) : LeapPathUrl(href.url + COMMAND_PROCESSOR),
    IUrlSupportsTrimCommands
