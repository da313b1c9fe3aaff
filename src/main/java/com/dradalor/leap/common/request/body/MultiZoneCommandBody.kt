/*
 * Wraps a MultiZoneCommand as a RequestBody, with Command as the default serialized key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.MultiZoneCommand
import kotlinx.serialization.Serializable

@Serializable
class MultiZoneCommandBody(val Command: MultiZoneCommand) : RequestBody()
