package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for WhiteTuningPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeWhiteTuningLevelAssignmentsSerializer : NonNullListSerializer<WhiteTuningPresetAssignmentModel>(SafeSerializer(WhiteTuningPresetAssignmentModel.serializer()))
