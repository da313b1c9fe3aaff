/*
 * Builds the expanded-view path of a LinkHrefAssociatedlinknode by appending "/expanded" to the
 * parent's URL. The string constructor goes the other way: it strips that suffix and rebuilds the
 * parent.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkHrefAssociatedlinknodeExpandedSerializer::class)
data class LinkHrefAssociatedlinknodeExpanded(
    val parent: LinkHrefAssociatedlinknode
) : LeapPathUrl(
    parent.url + suffix
) {
    /**
     * For example, "X/expanded" yields a parent built from "X".
     */
    constructor(url: String) : this(
        LinkHrefAssociatedlinknode(
            url.removeSuffixOrThrow(suffix)
        )
    )

    companion object {
        private const val suffix = "/expanded"

    }
}
