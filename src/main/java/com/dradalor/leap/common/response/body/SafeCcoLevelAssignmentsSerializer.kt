package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.SafeCcoPresetAssignmentModelSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for CcoPresetAssignmentModel objects.
 */
object SafeCcoLevelAssignmentsSerializer :
    NonNullListSerializer<CcoPresetAssignmentModel>(SafeCcoPresetAssignmentModelSerializer)
