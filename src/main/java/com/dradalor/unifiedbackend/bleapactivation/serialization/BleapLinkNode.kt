/*
 * Serializable model of a link node that holds its own href, a node type, Pegasus properties, and
 * LeapResource references to a parent device and to a link; the node type reuses BleapLinkType,
 * the same type BleapLink uses.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefSerializer
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkNodeHrefSerializer
import kotlinx.serialization.Serializable

/**
 * The serializer annotations sit on the type arguments of Parent and BleapLink, so each wrapped
 * href inside LeapResource is encoded with DeviceHrefSerializer or LinkHrefSerializer.
 */
@Serializable
data class BleapLinkNode(
    @Serializable(with = LinkNodeHrefSerializer::class)
    val href: LinkNodeHref,
    @SerialName("BleapLinkNodeType") val bleapLinkNodeType: BleapLinkType,
    @SerialName("Parent") val parent: LeapResource<@Serializable(with = DeviceHrefSerializer::class) DeviceHref>,
    @SerialName("BleapLink") val bleapLink: LeapResource<@Serializable(with = LinkHrefSerializer::class) LinkHref>,
    @SerialName("PegasusProperties") val pegasusProperties: BleapPegasusProperties,
)
