package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl

/**
 * Builds the /link/#/status url from the given link href.
 *
 * @param linkHref the link whose status url is built
 */
data class OneLinkStatusUrl(val linkHref: LinkHref) : LeapPathUrl(linkHref.url + STATUS) {
    companion object {
        /**
         * Appended directly, e.g. link url "/link/3" yields "/link/3/status".
         */
        private const val STATUS = "/status"
    }
}
