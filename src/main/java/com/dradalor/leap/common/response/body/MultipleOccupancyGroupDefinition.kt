/*
 * Serializable response body that holds an OccupancyGroup list under the JSON key OccupancyGroups,
 * as its ResponseBody value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OccupancyGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both encoding and decoding of the list go through SafeOccupancyGroupsSerializer.
 */
@Serializable
class MultipleOccupancyGroupDefinition(
    @SerialName("OccupancyGroups")
    @Serializable(SafeOccupancyGroupsSerializer::class)
    override val value: List<OccupancyGroup>
) : ResponseBody<List<OccupancyGroup>>()
