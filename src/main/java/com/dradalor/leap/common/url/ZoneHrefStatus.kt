/*
 * Represents the zone's /status URL, formed by appending the suffix to the parent's url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = ZoneHrefStatusSerializer::class)
data class ZoneHrefStatus(val parent: ZoneHref) : LeapPathUrl(parent.url + suffix) {
    /**
     * Rebuilds the parent ZoneHref from a full URL by stripping the /status suffix.
     */
    constructor(url: String) : this(ZoneHref(url.removeSuffixOrThrow(suffix)))
    companion object {private const val suffix = "/status"}
    /**
     * Builds a new /status/expanded child on every access.
     */
    val expanded: ZoneHrefStatusExpanded get() = ZoneHrefStatusExpanded(this)
}
