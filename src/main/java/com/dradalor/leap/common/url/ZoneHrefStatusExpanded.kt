/*
 * Represents /status/expanded under a zone, nested one level below ZoneHrefStatus.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = ZoneHrefStatusExpandedSerializer::class)
data class ZoneHrefStatusExpanded(val parent: ZoneHrefStatus) : LeapPathUrl(parent.url + suffix) {
    /**
     * Parses in two levels: this strips /expanded, then ZoneHrefStatus strips /status, so
     * "Z/status/expanded" gives ZoneHrefStatus(ZoneHref("Z")).
     */
    constructor(url: String) : this(ZoneHrefStatus(url.removeSuffixOrThrow(suffix)))
    companion object {private const val suffix = "/expanded"}
}
