package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for SwitchedPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeSwitchedLevelAssignmentsSerializer : NonNullListSerializer<SwitchedPresetAssignmentModel>(SafeSerializer(SwitchedPresetAssignmentModel.serializer()))
