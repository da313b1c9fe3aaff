/*
 * Wraps a list of ReceptaclePresetAssignmentModel as a ResponseBody value, stored under the
 * serialized name ReceptacleLevelAssignments.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is serialized with SafeReceptacleLevelAssignmentsSerializer instead of the default list
 * serializer.
 */
@Serializable
class MultipleReceptacleLevelAssignmentDefinition(
    @SerialName("ReceptacleLevelAssignments")
    @Serializable(with = SafeReceptacleLevelAssignmentsSerializer::class)
    override val value: List<ReceptaclePresetAssignmentModel>,
) : ResponseBody<List<ReceptaclePresetAssignmentModel>>()
