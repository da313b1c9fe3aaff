package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ResponseBody] type for multiple [ShadeLevelWithTiltWhenClosedPresetAssignmentModel] objects.
 *
 * The list is read and written through [SafeShadeLevelWithTiltWhenClosedAssignmentsSerializer],
 * as in [MultipleShadeLevelAssignmentDefinition].
 */
@Serializable
class MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition(
    @SerialName("ShadeLevelWithTiltWhenClosedAssignments")
    @Serializable(with = SafeShadeLevelWithTiltWhenClosedAssignmentsSerializer::class)
    override val value: List<ShadeLevelWithTiltWhenClosedPresetAssignmentModel>
) : ResponseBody<List<ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>()
