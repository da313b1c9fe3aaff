/*
 * Maps a JSON object holding a single zone status under the key ZoneStatus.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneZoneStatus(
    @SerialName("ZoneStatus")
    val zoneStatus: LeapZoneStatusModel
)
