/*
 * Same shape as LinkNode, but the parent arrives as a full DeviceModel instead of a bare
 * reference, so code using ILinkNode reads parentHref the same way for both.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkNodeHrefSerializer
import com.dradalor.leap.link.enum_.LinkType
import kotlinx.serialization.Serializable

@Serializable
data class LinkNodeExpanded(
    @Serializable(with = LinkNodeHrefSerializer::class)
    override val href: LinkNodeHref,
    @SerialName("LinkType") override val linkType: LinkType,
    @SerialName("AssociatedLink") override val associatedLink: LeapResource<LinkHref>,
    val Parent: DeviceModel? = null
) : ILinkNode {
    /**
     * Takes the href from the embedded device model; it is null when no parent was sent.
     */
    override val parentHref: DeviceHref?
        get() = Parent?.href
}
