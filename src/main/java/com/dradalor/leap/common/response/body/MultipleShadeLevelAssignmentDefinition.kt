package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ResponseBody] type for multiple [ShadeLevelPresetAssignmentModel] objects.
 *
 * The list is read and written through [SafeShadeLevelAssignmentsSerializer] rather than the
 * plain list serializer of the model.
 */
@Serializable
class MultipleShadeLevelAssignmentDefinition(
    @SerialName("ShadeLevelAssignments")
    @Serializable(with = SafeShadeLevelAssignmentsSerializer::class)
    override val value: List<ShadeLevelPresetAssignmentModel>
) : ResponseBody<List<ShadeLevelPresetAssignmentModel>>()
