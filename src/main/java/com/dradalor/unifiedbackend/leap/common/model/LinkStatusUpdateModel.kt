/*
 * Holds the operating modes of a link status update, read from the "OperatingModes" key through
 * LinkOperationModeListSafeSerializer instead of the default list serializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LinkStatusUpdateModel(
    @SerialName("OperatingModes")
    @Serializable(with = LinkOperationModeListSafeSerializer::class)
    val modes: List<LinkOperationModeEnum>
)
