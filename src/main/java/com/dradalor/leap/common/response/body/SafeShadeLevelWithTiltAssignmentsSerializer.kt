package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ShadeLevelWithTiltPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeShadeLevelWithTiltAssignmentsSerializer : NonNullListSerializer<ShadeLevelWithTiltPresetAssignmentModel>(SafeSerializer(ShadeLevelWithTiltPresetAssignmentModel.serializer()))
