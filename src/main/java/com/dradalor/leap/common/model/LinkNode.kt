/*
 * Serializable link node whose parent is held only as a resource reference; its href goes through
 * a custom serializer, and SerialName maps two fields to capitalized keys.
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
data class LinkNode(
    @Serializable(with = LinkNodeHrefSerializer::class)
    override val href: LinkNodeHref,
    @SerialName("LinkType") override val linkType: LinkType,
    @SerialName("AssociatedLink") override val associatedLink: LeapResource<LinkHref>,
    val Parent: LeapResource<DeviceHref>? = null
) : ILinkNode {
    /**
     * Null when the Parent key was absent, because Parent defaults to null; otherwise it is the
     * reference's own href.
     */
    override val parentHref: DeviceHref?
        get() = Parent?.href
}
