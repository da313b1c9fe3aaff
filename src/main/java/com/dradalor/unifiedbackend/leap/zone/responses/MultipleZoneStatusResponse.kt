/*
 * Maps a JSON object's ZoneStatuses array to a list of nullable zone status models, decoded
 * through a custom list serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class MultipleZoneStatusResponse(
    @SerialName("ZoneStatuses")
    @Serializable(with = SafeZoneStatusesSerializer::class)
    val statuses: List<LeapZoneStatusModel?>
)
