/*
 * Builds a load controller's status path by appending a fixed segment to the parent url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

/** Single resource per LoadController. */
@Serializable(with = LoadControllerHrefStatusSerializer::class)
data class LoadControllerHrefStatus(val parent: LoadControllerHref) : LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/status"
    }
    /**
     * Recovers the parent href from a full status url.
     */
    constructor(url: String) : this(LoadControllerHref(url.removeSuffixOrThrow(suffix)))
}
