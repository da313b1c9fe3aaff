/*
 * Request body holding one LeapAreaCommand, serialized under the key Command as a LeapRequestBody
 * subtype.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAreaCommand
import kotlinx.serialization.Serializable

@Serializable
class LeapAreaCommandBody (
    val Command: LeapAreaCommand
): LeapRequestBody()
