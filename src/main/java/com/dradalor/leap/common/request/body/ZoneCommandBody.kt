/*
 * Wraps a ZoneCommand as a serializable request body, whose serialized field name is the
 * capitalized property name Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ZoneCommand
import kotlinx.serialization.Serializable

@Serializable
class ZoneCommandBody (
    val Command: ZoneCommand
) : RequestBody()
