/*
 * Node on a link that ties a link reference and a link type to the node's own href.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.link.enum_.LinkType

interface ILinkNode {
    val associatedLink: LeapResource<LinkHref>
    val linkType: LinkType
    val href: LinkNodeHref
    /**
     * Nullable, because a node may have no parent device href.
     */
    val parentHref: DeviceHref?
}
