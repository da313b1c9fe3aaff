/*
 * Wraps a NaturalShowCommand as a RequestBody, with Command as the default serialized key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.NaturalShowCommand
import kotlinx.serialization.Serializable

@Serializable
class NaturalShowCommandBody(val Command: NaturalShowCommand) : RequestBody()
