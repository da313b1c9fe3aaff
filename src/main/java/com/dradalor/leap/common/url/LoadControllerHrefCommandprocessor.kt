/*
 * Builds the commandprocessor path by appending a fixed segment to the parent load controller's
 * url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

/** Single resource per LoadController. */
@Serializable(with = LoadControllerHrefCommandprocessorSerializer::class)
data class LoadControllerHrefCommandprocessor(val parent: LoadControllerHref) : LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/commandprocessor"
    }
    /**
     * Recovers the parent from a full url that ends in that segment.
     */
    constructor(url: String) : this(LoadControllerHref(url.removeSuffixOrThrow(suffix)))
}
