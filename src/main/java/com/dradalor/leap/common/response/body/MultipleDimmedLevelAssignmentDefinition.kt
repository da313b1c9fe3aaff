package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A list of [DimmedPresetAssignmentModel]
 */
@Serializable
class MultipleDimmedLevelAssignmentDefinition(
    @SerialName("DimmedLevelAssignments")
    @Serializable(with = SafeDimmedLevelAssignmentsSerializer::class)
    override val value: List<DimmedPresetAssignmentModel>
) : ResponseBody<List<DimmedPresetAssignmentModel>>()
