package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property value List of [SwitchedPresetAssignmentModel]s.
 */
@Serializable
class MultipleSwitchedLevelAssignmentDefinition(
    @SerialName("SwitchedLevelAssignments")
    @Serializable(with = SafeSwitchedLevelAssignmentsSerializer::class)
    override val value: List<SwitchedPresetAssignmentModel>
) : ResponseBody<List<SwitchedPresetAssignmentModel>>()
