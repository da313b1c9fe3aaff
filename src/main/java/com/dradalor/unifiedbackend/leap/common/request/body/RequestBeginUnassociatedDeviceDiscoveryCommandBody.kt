/*
 * Wraps a RequestBeginUnassociatedDeviceDiscoveryCommand as a serializable LeapRequestBody.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.RequestBeginUnassociatedDeviceDiscoveryCommand
import kotlinx.serialization.Serializable

/**
 * By default, kotlinx.serialization uses the property name Command, with its capital letter, as
 * the encoded key.
 */
@Serializable
class RequestBeginUnassociatedDeviceDiscoveryCommandBody(val Command: RequestBeginUnassociatedDeviceDiscoveryCommand) :
    LeapRequestBody()
