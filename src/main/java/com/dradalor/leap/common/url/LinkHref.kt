package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

/**
 * This resource represents a link.
 */
@Serializable(with = LinkHrefSerializer::class)
data class LinkHref(
    @Suppress("PropertyName") val href: String
) :
    LeapHref(href) {

    /**
     * Returns a link that represents an association with a linknode.
     */
    val associatedlinknode: LinkHrefAssociatedlinknode get() = LinkHrefAssociatedlinknode(this)

    /**
     * Returns the command processor for the link specified in the href.
     */
    val commandprocessor: LinkHrefCommandprocessor get() = LinkHrefCommandprocessor(this)

    /**
     * Returns the current status of the link.
     */
    val status: LinkHrefStatus get() = LinkHrefStatus(this)
}
