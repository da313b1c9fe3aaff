/*
 * Wraps one zone status update under the JSON key ZoneStatus, forming a serializable request body.
 */
package com.dradalor.unifiedbackend.leap.zone.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class ZoneStatusUpdateBody(@SerialName("ZoneStatus") internal val zoneStatus: LeapZoneStatusUpdate)
