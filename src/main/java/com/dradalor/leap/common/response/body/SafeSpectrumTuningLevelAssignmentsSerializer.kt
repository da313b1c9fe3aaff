package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for SpectrumTuningPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeSpectrumTuningLevelAssignmentsSerializer : NonNullListSerializer<SpectrumTuningPresetAssignmentModel>(SafeSerializer(SpectrumTuningPresetAssignmentModel.serializer()))
