/*
 * Path URL made by adding "/commandprocessor" to an area URL, serialized as a string by a custom
 * serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefCommandprocessorSerializer::class)
data class AreaHrefCommandprocessor(public val parent: AreaHref)
    : LeapPathUrl(parent.url + suffix) {

    companion object {
        private const val suffix = "/commandprocessor"

    }

    /**
     * Rebuilds from a full URL by removing the suffix and parsing the rest as the parent AreaHref.
     */
    constructor(url: String) : this(AreaHref(url.removeSuffixOrThrow(suffix)))
}
