/*
 * Serializable LeapRequestBody holding one LeapZoneUpdateModel, which by default encodes under the
 * key Zone.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneUpdateModel
import kotlinx.serialization.Serializable

@Serializable
class ZoneUpdateBody(
    val Zone: LeapZoneUpdateModel
) : LeapRequestBody()
