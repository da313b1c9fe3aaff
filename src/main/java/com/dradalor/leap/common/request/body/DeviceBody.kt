/*
 * Wraps a DeviceCreateModel as a request body, serialized under the key Device.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.DeviceCreateModel
import kotlinx.serialization.Serializable

@Serializable
class DeviceBody(
    val Device: DeviceCreateModel
) : RequestBody()
