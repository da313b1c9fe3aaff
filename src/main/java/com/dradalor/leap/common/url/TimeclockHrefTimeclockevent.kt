/*
 * Path object for the timeclockevent child of a TimeclockHref, which can be built from either its
 * parent or its full string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = TimeclockHrefTimeclockeventSerializer::class)
data class TimeclockHrefTimeclockevent(
        val parent: TimeclockHref
) : LeapPathUrl(parent.url + suffix) {

    companion object {
        private val suffix = "/timeclockevent"
    }

    /**
     * Secondary constructor used by the serializer. The string must end with the suffix, and the
     * remaining part becomes the parent href.
     */
    constructor(url: String) : this(TimeclockHref(url.removeSuffixOrThrow(suffix)))
}
