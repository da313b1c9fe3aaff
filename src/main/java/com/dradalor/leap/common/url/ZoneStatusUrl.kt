package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

/**
 * Path builds on ZoneUrl's path, giving "/zone/status".
 */
object ZoneStatusUrl : LeapPathUrl(ZoneUrl.url + "/status") {
    // Getter rather than a stored field, so the nested object is resolved lazily
    val expanded: ZoneStatusExpandedUrl get() = ZoneStatusExpandedUrl
}
