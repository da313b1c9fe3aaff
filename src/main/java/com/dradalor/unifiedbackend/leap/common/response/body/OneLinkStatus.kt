/*
 * Wraps one link status as a response body typed by that model.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized form holds it under "LinkStatus".
 */
@Serializable
class OneLinkStatus(
    @SerialName("LinkStatus")
    override val value: LinkStatus
) : LeapResponseBody<LinkStatus>()
