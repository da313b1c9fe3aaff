/*
 * Holds a link's status for serialization: an optional reference under the "Link" key and a list
 * of operating modes under "OperatingModes".
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "Link" key decodes to null, but "OperatingModes" has no default, so input without it
 * fails to decode.
 */
@Serializable
data class LinkStatus(
    @SerialName("Link")
    val href: LeapResource<LinkHref>? = null,
    @SerialName("OperatingModes")
    @Serializable(with = LinkOperationModeListSafeSerializer::class)
    val modes: List<LinkOperationModeEnum>,
)
