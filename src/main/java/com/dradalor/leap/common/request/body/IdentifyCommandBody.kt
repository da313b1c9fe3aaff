/*
 * Wraps an IdentifyCommand in a serializable request body under the "Command" key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.IdentifyCommand
import kotlinx.serialization.Serializable

@Serializable
class IdentifyCommandBody(
    val Command: IdentifyCommand
) : RequestBody()
