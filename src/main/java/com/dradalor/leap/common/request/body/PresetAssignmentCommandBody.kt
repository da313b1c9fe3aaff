/*
 * Serializable RequestBody subtype wrapping one PresetAssignmentCommand, serialized under the key
 * Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.PresetAssignmentCommand
import kotlinx.serialization.Serializable

@Serializable
class PresetAssignmentCommandBody(
    val Command: PresetAssignmentCommand,
) : RequestBody()
