package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ReceptaclePresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeReceptacleLevelAssignmentsSerializer : NonNullListSerializer<ReceptaclePresetAssignmentModel>(SafeSerializer(ReceptaclePresetAssignmentModel.serializer()))
