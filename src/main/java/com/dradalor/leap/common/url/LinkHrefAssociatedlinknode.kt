package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.Serializable

/**
 * Returns a link that represents an association with a linknode.
 */
@Serializable(with = LinkHrefAssociatedlinknodeSerializer::class)
data class LinkHrefAssociatedlinknode(val parent: LinkHref) :
    LeapPathUrl(parent.url + suffix) {

    companion object {
        /**
         * Appended to the parent url, so a parent "/link/1" gives "/link/1/associatedlinknode".
         */
        private const val suffix = "/associatedlinknode"
    }

    /**
     * Strips the suffix to recover the parent LinkHref, reversing parent.url + suffix.
     */
    constructor(url: String) : this(
        LinkHref(url.removeSuffixOrThrow(suffix = suffix))
    )

    /**
     * Expand object to show object details
     */
    val expanded: LinkHrefAssociatedlinknodeExpanded get() = LinkHrefAssociatedlinknodeExpanded(this)
}
