/*
 * Serializable request body that carries one zone command under the serialized key Command.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneCommand
import kotlinx.serialization.Serializable

@Serializable
class LeapZoneCommandBody(val Command: LeapZoneCommand) : LeapRequestBody()
