package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ShadeLevelWithTiltWhenClosedPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeShadeLevelWithTiltWhenClosedAssignmentsSerializer : NonNullListSerializer<ShadeLevelWithTiltWhenClosedPresetAssignmentModel>(SafeSerializer(ShadeLevelWithTiltWhenClosedPresetAssignmentModel.serializer()))
