/*
 * Serializable RequestBody subclass that wraps a single AreaCommand in its read-only Command
 * property.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.AreaCommand
import kotlinx.serialization.Serializable

@Serializable
class AreaCommandBody(
    val Command: AreaCommand
) : RequestBody()
