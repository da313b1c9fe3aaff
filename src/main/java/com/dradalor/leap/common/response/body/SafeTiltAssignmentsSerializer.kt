package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for ShadeWithTiltOnlyPresetAssignmentModel objects: an entry that fails to decode is dropped.
 */
object SafeTiltAssignmentsSerializer : NonNullListSerializer<ShadeWithTiltOnlyPresetAssignmentModel>(SafeSerializer(ShadeWithTiltOnlyPresetAssignmentModel.serializer()))
