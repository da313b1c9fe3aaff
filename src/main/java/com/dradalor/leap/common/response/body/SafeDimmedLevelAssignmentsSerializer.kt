package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for DimmedPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeDimmedLevelAssignmentsSerializer : NonNullListSerializer<DimmedPresetAssignmentModel>(SafeSerializer(DimmedPresetAssignmentModel.serializer()))
