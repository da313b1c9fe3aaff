/*
 * Holds the operating modes of a link status update, read from and written to the "OperatingModes"
 * JSON key through LinkOperationModeListSafeSerializer instead of the default list serializer.
 */
package com.dradalor.unifiedbackend.leap.link.model

import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeEnum
import com.dradalor.unifiedbackend.leap.link.status.response.LinkOperationModeListSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LinkStatusUpdateModel(
    @Serializable(with = LinkOperationModeListSafeSerializer::class)
    @SerialName("OperatingModes")
    val modes: List<LinkOperationModeEnum>
)
