/*
 * Maps a JSON object's ZoneExpandedStatuses array to a list of expanded zone status models,
 * decoded through a custom list serializer.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusExpandedModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleZoneExpandedStatusResponse(
    @SerialName("ZoneExpandedStatuses")
    @Serializable(with = SafeZoneExpandedStatusesSerializer::class)
    val statuses: List<LeapZoneStatusExpandedModel?>
)
