/*
 * Builds a load controller's tuningsettings path from the parent url plus a fixed segment.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

/** Single resource per LoadController. */
@Serializable(with = LoadControllerHrefTuningsettingsSerializer::class)
data class LoadControllerHrefTuningsettings(val parent: LoadControllerHref) : LeapPathUrl(parent.url + suffix) {
    companion object {
        private const val suffix = "/tuningsettings"
    }
    /**
     * Recovers the parent href from a full tuningsettings url.
     */
    constructor(url: String) : this(LoadControllerHref(url.removeSuffixOrThrow(suffix)))
}
