/*
 * Carries only the operating modes for a status update, using the same key and list serializer as
 * LinkStatus.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is a plain class rather than a data class, so it gets no generated equals or copy.
 */
@Serializable
class LinkStatusUpdateModel(
    @SerialName("OperatingModes")
    @Serializable(with = LinkOperationModeListSafeSerializer::class)
    val modes: List<LinkOperationModeEnum>,
)
