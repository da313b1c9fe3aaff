/*
 * Path URL made by adding "/areascene" to a child-area URL, serialized as a string by a custom
 * serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefChildareaAreasceneSerializer::class)
data class AreaHrefChildareaAreascene(public val parent: AreaHrefChildarea)
    : LeapPathUrl(parent.url + suffix) {

    companion object {
        private const val suffix = "/areascene"


    }

    /**
     * Rebuilds from a full URL by removing the suffix and parsing the rest as the parent, so
     * parent and url stay consistent.
     */
    constructor(url: String) : this(AreaHrefChildarea(url.removeSuffixOrThrow(suffix)))
}
