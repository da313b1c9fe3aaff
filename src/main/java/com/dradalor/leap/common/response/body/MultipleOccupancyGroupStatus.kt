/*
 * Serializable response body that holds an OccupancyGroupStatus list under the JSON key
 * OccupancyGroupStatuses, as its ResponseBody value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OccupancyGroupStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is handled by SafeOccupancyGroupStatusesSerializer rather than the default list
 * serializer.
 */
@Serializable
class MultipleOccupancyGroupStatus(
    @SerialName("OccupancyGroupStatuses")
    @Serializable(SafeOccupancyGroupStatusesSerializer::class)
    override val value: List<OccupancyGroupStatus>
) : ResponseBody<List<OccupancyGroupStatus>>()
