/*
 * Holds a link's status: an optional link resource under "Link" and its operating modes under
 * "OperatingModes", each decoded through a custom serializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.common.url.LinkHrefSerializer
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LinkStatus(
    @SerialName("Link") val href: LeapResource<@Serializable(with = LinkHrefSerializer::class) LinkHref>? = null,
    @SerialName("OperatingModes") @Serializable(with = LinkOperationModeListSafeSerializer::class) val modes: List<LinkOperationModeEnum>
)
