/*
 * Path URL made by adding "/summary" to a child-area URL, serialized as a string by a custom
 * serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefChildareaSummarySerializer::class)
data class AreaHrefChildareaSummary(public val parent: AreaHrefChildarea)
    : LeapPathUrl(parent.url + suffix) {

    companion object {
        private const val suffix = "/summary"

    }

    /**
     * Rebuilds from a full URL by removing "/summary" and parsing the remaining text as the parent
     * child-area URL.
     */
    constructor(url: String) : this(AreaHrefChildarea(url.removeSuffixOrThrow(suffix)))
}
