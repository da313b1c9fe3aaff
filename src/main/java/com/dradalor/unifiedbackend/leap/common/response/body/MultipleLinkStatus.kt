/*
 * Carries LinkStatus entries as a response body, under the key LinkStatuses, with the list encoded
 * and decoded by SafeLinkStatusesSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class MultipleLinkStatus(
    @SerialName("LinkStatuses")
    @Serializable(with = SafeLinkStatusesSerializer::class)
    override val value: List<LinkStatus>,
) : LeapResponseBody<List<LinkStatus>>()
