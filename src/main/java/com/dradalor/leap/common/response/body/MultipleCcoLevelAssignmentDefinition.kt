/*
 * Response body that overrides ResponseBody's value with a list of Cco preset assignment models,
 * serialized under the key CcoLevelAssignments.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list goes through SafeCcoLevelAssignmentsSerializer rather than the default list serializer.
 */
@Serializable
class MultipleCcoLevelAssignmentDefinition (
    @Serializable(with = SafeCcoLevelAssignmentsSerializer::class)
    @SerialName("CcoLevelAssignments")
    override val value: List<CcoPresetAssignmentModel>
) : ResponseBody<List<CcoPresetAssignmentModel>>()
