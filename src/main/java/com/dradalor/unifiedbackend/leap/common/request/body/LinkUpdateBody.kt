/*
 * Wraps one LinkStatusUpdateModel as a LeapRequestBody that serializes under the capitalized key
 * LinkStatus.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LinkStatusUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class LinkUpdateBody(val LinkStatus: LinkStatusUpdateModel) : LeapRequestBody()
