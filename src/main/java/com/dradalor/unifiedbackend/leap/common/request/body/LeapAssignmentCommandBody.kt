/*
 * Wraps one LeapAssignmentCommand as a serializable request body, written under the JSON key
 * Command, exactly as the property is spelled.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAssignmentCommand
import kotlinx.serialization.Serializable

@Serializable
class LeapAssignmentCommandBody(val Command: LeapAssignmentCommand) :
    LeapRequestBody()
