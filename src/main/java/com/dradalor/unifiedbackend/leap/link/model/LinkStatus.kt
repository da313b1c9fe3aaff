/*
 * Carries a link's status as an optional link href together with the list of operating modes it
 * reports.
 */
package com.dradalor.unifiedbackend.leap.link.model

import com.dradalor.unifiedbackend.leap.ResourceHref
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LinkStatus(
    @SerialName("Link") val href: ResourceHref? = null,
    @Serializable(with = LinkOperationModeListSafeSerializer::class)
    @SerialName("OperatingModes") val modes: List<LinkOperationModeEnum>
)
