/*
 * Carries expanded zone statuses as a serializable response body under the JSON key
 * ZoneExpandedStatuses.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeZoneExpandedStatusesSerializer, not the default list serializer, encodes and decodes the
 * list.
 */
@Serializable
class MultipleZoneExpandedStatus(
    @SerialName("ZoneExpandedStatuses")
    @Serializable(with = SafeZoneExpandedStatusesSerializer::class)
    override val value: List<LeapZoneStatusExpanded>
) : LeapResponseBody<List<LeapZoneStatusExpanded>>()
