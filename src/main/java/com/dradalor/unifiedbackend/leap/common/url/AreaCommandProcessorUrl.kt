/*
 * Builds a path URL by appending COMMAND_PROCESSOR to the url of the given area href.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

data class AreaCommandProcessorUrl(private val href: AreaHref) :
    LeapPathUrl(
        url = "${href.url}$COMMAND_PROCESSOR"
    )
