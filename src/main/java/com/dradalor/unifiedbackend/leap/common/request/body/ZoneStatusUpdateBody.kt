/*
 * Serializable LeapRequestBody holding one LeapZoneStatusUpdate, which by default encodes under
 * the key ZoneStatus as spelled.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusUpdate
import kotlinx.serialization.Serializable

@Serializable
class ZoneStatusUpdateBody(
    val ZoneStatus: LeapZoneStatusUpdate
) : LeapRequestBody()
