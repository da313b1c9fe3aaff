/*
 * Wraps one LeapDeviceCreateModel as a serializable request body, written under the capitalised
 * JSON key Device.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceCreateModel
import kotlinx.serialization.Serializable

@Serializable
class LeapDeviceBody(val Device: LeapDeviceCreateModel) : LeapRequestBody()
