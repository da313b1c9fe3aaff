/*
 * Appends the command processor suffix to a load controller href, giving the URL that
 * IUrlSupportsTrimCommands.init returns for it.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class LoadControllerCommandProcessorUrl(private val href: LoadControllerHref) :
    LeapPathUrl(href.url + COMMAND_PROCESSOR),
    IUrlSupportsTrimCommands
