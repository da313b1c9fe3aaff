/*
 * Derives a link's command processor path by appending a private fixed suffix to the given link
 * href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class LinkCommandProcessorUrl(val linkHref: LinkHref) : LeapPathUrl(linkHref.url + COMMAND_PROCESSOR) {
    companion object {
        private const val COMMAND_PROCESSOR = "/commandprocessor"
    }
}
