/*
 * Wraps a LeapIdentifyCommand as a serializable request body, under the property name Command.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapIdentifyCommand
import kotlinx.serialization.Serializable

@Serializable
class LeapIdentifyCommandBody(val Command: LeapIdentifyCommand): LeapRequestBody()
