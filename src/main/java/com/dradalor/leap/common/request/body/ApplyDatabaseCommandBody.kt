/*
 * Serializable RequestBody subclass that carries one ApplyDatabaseCommand in its read-only Command
 * field.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.ApplyDatabaseCommand
import kotlinx.serialization.Serializable

@Serializable
class ApplyDatabaseCommandBody(
    val Command: ApplyDatabaseCommand
) : RequestBody()
