/*
 * Serializable RequestBody subclass that carries one BeginTransferSessionCommand, serialized under
 * the property name Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.BeginTransferSessionCommand
import kotlinx.serialization.Serializable

@Serializable
class BeginTransferSessionCommandBody(
    val Command: BeginTransferSessionCommand
) : RequestBody()
