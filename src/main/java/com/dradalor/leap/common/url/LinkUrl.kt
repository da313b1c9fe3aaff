/*
 * Root "/link" path; its status property exposes LinkStatusUrl, so callers can write
 * LinkUrl.status.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object LinkUrl : LeapPathUrl("/link") {
    val status get() = LinkStatusUrl
}
