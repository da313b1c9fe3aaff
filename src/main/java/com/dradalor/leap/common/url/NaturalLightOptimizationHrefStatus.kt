/*
 * Builds the status path of a natural light optimization resource by appending a fixed segment to
 * its url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

/** Single resource per naturallightoptimization href. */
@Serializable(with = NaturalLightOptimizationHrefStatusSerializer::class)
data class NaturalLightOptimizationHrefStatus(val parent: NaturalLightOptimizationHref) : LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/status"
    }
    /**
     * Recovers the parent href from a full status url.
     */
    constructor(url: String) : this(NaturalLightOptimizationHref(url.removeSuffixOrThrow(suffix)))
}
