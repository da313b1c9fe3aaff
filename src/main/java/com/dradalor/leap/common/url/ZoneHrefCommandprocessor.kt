/*
 * Represents the zone's /commandprocessor URL, formed by appending the suffix to the parent's url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

@Serializable(with = ZoneHrefCommandprocessorSerializer::class)
data class ZoneHrefCommandprocessor(val parent: ZoneHref) : LeapPathUrl(parent.url + suffix) {
    /**
     * Rebuilds the parent from a full URL by stripping the /commandprocessor suffix.
     */
    constructor(url: String) : this(ZoneHref(url.removeSuffixOrThrow(suffix)))
    companion object {private const val suffix = "/commandprocessor"}
}
