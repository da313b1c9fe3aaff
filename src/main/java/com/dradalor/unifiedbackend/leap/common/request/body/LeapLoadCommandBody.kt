package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapLoadCommand
import kotlinx.serialization.Serializable

/**
 * Body for simple "Command" requests.
 */
@Serializable
class LeapLoadCommandBody(val Command: LeapLoadCommand): LeapRequestBody()
