/*
 * Response body carrying a LinkStatus list, serialized under the JSON key LinkStatuses.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is encoded and decoded through SafeLinkStatusesSerializer.
 */
@Serializable
class MultipleLinkStatus(
    @SerialName("LinkStatuses")
    @Serializable(with = SafeLinkStatusesSerializer::class)
    override val value: List<LinkStatus>
) : ResponseBody<List<LinkStatus>>()
