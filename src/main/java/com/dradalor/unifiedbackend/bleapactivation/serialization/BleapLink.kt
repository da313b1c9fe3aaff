/*
 * Serializable model of a link that holds its href, a link type and a Pegasus link.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Only href lacks a SerialName, so its serial key stays the property name, while the other two use
 * capitalized names.
 */
@Serializable
data class BleapLink(
    @Serializable(with = LinkHrefSerializer::class)
    val href: LinkHref,
    @SerialName("LinkType") val linkType: BleapLinkType,
    @SerialName("PegasusLink") val pegasusLink: BleapPegasusLink,
)
