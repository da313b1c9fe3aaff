/*
 * Serializable request body that sends one DayNightModeCommand under the property-named key
 * Command.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.DayNightModeCommand
import kotlinx.serialization.Serializable

@Serializable
class DayNightModeCommandBody(
    val Command: DayNightModeCommand,
) : RequestBody()
