package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ResponseBody] type for multiple [ShadeLevelWithTiltPresetAssignmentModel] objects.
 *
 * The list is read and written through [SafeShadeLevelWithTiltAssignmentsSerializer], as in
 * [MultipleShadeLevelAssignmentDefinition].
 */
@Serializable
class MultipleShadeLevelWithTiltAssignmentDefinition(
    @SerialName("ShadeLevelWithTiltAssignments")
    @Serializable(with = SafeShadeLevelWithTiltAssignmentsSerializer::class)
    override val value: List<ShadeLevelWithTiltPresetAssignmentModel>
) : ResponseBody<List<ShadeLevelWithTiltPresetAssignmentModel>>()
