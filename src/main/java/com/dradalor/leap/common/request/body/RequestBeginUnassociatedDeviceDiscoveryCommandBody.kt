/*
 * Serializable RequestBody subtype wrapping one RequestBeginUnassociatedDeviceDiscoveryCommand,
 * serialized under the capitalized property name Command as its key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.RequestBeginUnassociatedDeviceDiscoveryCommand
import kotlinx.serialization.Serializable

@Serializable
class RequestBeginUnassociatedDeviceDiscoveryCommandBody(
    val Command: RequestBeginUnassociatedDeviceDiscoveryCommand,
) : RequestBody()
