/*
 * Response body that carries a list of white-tuning preset assignments, serialized under the field
 * name "WhiteTuningLevelAssignments".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Elements are WhiteTuningPresetAssignmentModel, and SafeWhiteTuningLevelAssignmentsSerializer
 * handles the list instead of the default serializer.
 */
@Serializable
class MultipleWhiteTuningLevelAssignmentDefinition(
    @SerialName("WhiteTuningLevelAssignments")
    @Serializable(with = SafeWhiteTuningLevelAssignmentsSerializer::class)
    override val value: List<WhiteTuningPresetAssignmentModel>,
) : ResponseBody<List<WhiteTuningPresetAssignmentModel>>()
