/*
 * Wraps a DeviceCreateModel as a serializable request body; the capitalized property name Device
 * becomes its serialized field name.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.DeviceCreateModel
import kotlinx.serialization.Serializable

@Serializable
class ZoneDeviceCreateBody(
        val Device: DeviceCreateModel
) : RequestBody()
