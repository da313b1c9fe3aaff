/*
 * Pairs an occupancy group resource with its occupancy status; serialized keys keep these
 * capitalized property names.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.OccupancyGroupHref
import kotlinx.serialization.Serializable

@Serializable
data class OccupancyGroupStatus(
    val OccupancyGroup: LeapResource<OccupancyGroupHref>,
    val OccupancyStatus: OccupancyStatus,
)
