/*
 * Wraps a link status update in a serializable request body under "LinkStatus".
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.LinkStatusUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class LinkUpdateBody(
    val LinkStatus: LinkStatusUpdateModel
) : RequestBody()
