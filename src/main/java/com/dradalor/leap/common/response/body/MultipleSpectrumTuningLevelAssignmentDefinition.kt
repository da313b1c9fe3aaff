package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property value List of [SpectrumTuningPresetAssignmentModel]s.
 */
@Serializable
class MultipleSpectrumTuningLevelAssignmentDefinition(
    @SerialName("SpectrumTuningLevelAssignments")
    @Serializable(with = SafeSpectrumTuningLevelAssignmentsSerializer::class)
    override val value: List<SpectrumTuningPresetAssignmentModel>
) : ResponseBody<List<SpectrumTuningPresetAssignmentModel>>()
