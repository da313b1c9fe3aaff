/*
 * A singleton that gives CcoPresetAssignmentModel's plugin-generated serializer to SafeSerializer,
 * so it can be referenced as one object.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object SafeCcoPresetAssignmentModelSerializer : SafeSerializer<CcoPresetAssignmentModel>(CcoPresetAssignmentModel.serializer()) {

}
