/*
 * Response body that holds the list of zone statuses carried under the "ZoneStatuses" key.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is decoded through SafeZoneStatusesSerializer instead of the default list serializer.
 */
@Serializable
class MultipleZoneStatus(
    @SerialName("ZoneStatuses")
    @Serializable(SafeZoneStatusesSerializer::class)
    override val value: List<LeapZoneStatus>
) : LeapResponseBody<List<LeapZoneStatus>>()
