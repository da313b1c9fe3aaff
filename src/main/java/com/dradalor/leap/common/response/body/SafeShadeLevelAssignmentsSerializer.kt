package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ShadeLevelPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeShadeLevelAssignmentsSerializer : NonNullListSerializer<ShadeLevelPresetAssignmentModel>(SafeSerializer(ShadeLevelPresetAssignmentModel.serializer()))
